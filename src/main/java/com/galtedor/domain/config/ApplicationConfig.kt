/*
 * Read-only view of the app settings: the backend base URL, payment keys, analytics and
 * attribution SDK keys, the Cognito pool and S3 bucket, and debug switches. Each service's values
 * sit in their own data class, so they compare and copy as one unit.
 */
package com.galtedor.domain.config

interface ApplicationConfig {

    data class GaltedorApi(val urlBase: String)
    data class TapPayment(val key: String, val packageId: String)
    data class Adjust(val token: String, val environment: String)
    data class AppsFlyer(val sdkKey: String)
    data class AppSee(val sdkKey: String)
    /**
     * The Cognito credentials region and the bucket region are separate fields, so the two can
     * differ.
     */
    data class AwsS3(
        val poolId: String,
        val credentialsProviderRegion: String,
        val bucketRegion: String,
        val bucketId: String,
        /** Where the Cognito and S3 calls go instead of AWS's own hosts; null for AWS. */
        val endpoint: String? = null
    )

    enum class AnalyticServices { ADJUST, APPS_FLYER, FIREBASE }

    val analyticsLoggers: Set<AnalyticServices>

    val galtedorApi: GaltedorApi

    val tapPayment: TapPayment

    val isCrashButtonEnabled: Boolean

    val adjust: Adjust

    val appsFlyer: AppsFlyer

    val appSee: AppSee

    val awsS3: AwsS3

    val isFlipperLoggerEnabled: Boolean

    val isTooLargeExceptionLogEnabled: Boolean
}

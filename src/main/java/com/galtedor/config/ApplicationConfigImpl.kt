package com.galtedor.config

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.galtedor.App
import com.galtedor.Config
import com.galtedor.domain.config.ApplicationConfig
import com.galtedor.domain.config.ConfigurableApplicationConfig
import com.galtedor.domain.config.ConfigurableApplicationConfig.Configuration
import com.galtedor.domain.config.ConfigurableApplicationConfig.GaltedorApiConfiguration
import com.galtedor.domain.config.ConfigurableApplicationConfig.PaymentConfiguration

/**
 * The app's configuration. The chosen [Configuration] is kept in the "application_config"
 * preferences; the Java system property [API_URL_PROPERTY], when set, overrides the API base URL
 * of every configuration, [AWS_URL_PROPERTY] the AWS endpoint, [FACEBOOK_DOMAIN_PROPERTY] the Facebook SDK's domain,
 * [FACEBOOK_URL_PROPERTY] the address of the Facebook photo listing, [INSTAGRAM_URL_PROPERTY] the Instagram hosts
 * and [DROPBOX_URL_PROPERTY] the Dropbox hosts.
 * The SDK keys are placeholders.
 */
class ApplicationConfigImpl : ConfigurableApplicationConfig {

    private val prefs: SharedPreferences by lazy {
        App.instance.getSharedPreferences("application_config", Context.MODE_PRIVATE)
    }

    override fun currentConfiguration(): Configuration = synchronized(this) {
        val default = defaultConfiguration()
        Configuration(
            galtedorApiConfig = prefs.getString(KEY_API, null)?.let { GaltedorApiConfiguration.valueOf(it) }
                ?: default.galtedorApiConfig,
            paymentConfig = prefs.getString(KEY_PAYMENT, null)?.let { PaymentConfiguration.valueOf(it) }
                ?: default.paymentConfig,
            isCrashButtonEnabled = prefs.getBoolean(KEY_CRASH_BUTTON, default.isCrashButtonEnabled),
            isTooLargeExceptionLogEnabled = prefs.getBoolean(KEY_TOO_LARGE_LOG, default.isTooLargeExceptionLogEnabled),
            analyticsLoggers = prefs.getStringSet(KEY_ANALYTICS_LOGGERS, null)
                ?.map { ApplicationConfig.AnalyticServices.valueOf(it) }?.toSet()
                ?: default.analyticsLoggers,
            isFlipperLoggerEnabled = if (prefs.contains(KEY_FLIPPER_LOGGER)) prefs.getBoolean(KEY_FLIPPER_LOGGER, false) else null
        )
    }

    override fun updateConfiguration(config: Configuration) = synchronized(this) {
        prefs.edit {
            putString(KEY_API, config.galtedorApiConfig.name)
            putString(KEY_PAYMENT, config.paymentConfig.name)
            putBoolean(KEY_CRASH_BUTTON, config.isCrashButtonEnabled)
            putBoolean(KEY_TOO_LARGE_LOG, config.isTooLargeExceptionLogEnabled)
            putStringSet(KEY_ANALYTICS_LOGGERS, config.analyticsLoggers.map { it.name }.toSet())
            if (config.isFlipperLoggerEnabled != null) {
                putBoolean(KEY_FLIPPER_LOGGER, config.isFlipperLoggerEnabled)
            } else {
                remove(KEY_FLIPPER_LOGGER)
            }
        }
    }

    override val analyticsLoggers: Set<ApplicationConfig.AnalyticServices>
        get() = currentConfiguration().analyticsLoggers

    override val galtedorApi: ApplicationConfig.GaltedorApi
        get() = ApplicationConfig.GaltedorApi(
            System.getProperty(API_URL_PROPERTY) ?: currentConfiguration().galtedorApiConfig.url
        )

    override val tapPayment: ApplicationConfig.TapPayment
        get() = when (currentConfiguration().paymentConfig) {
            PaymentConfiguration.REAL -> ApplicationConfig.TapPayment("YOUR_TAP_LIVE_KEY", "com.galtedor")
            PaymentConfiguration.SANDBOX -> ApplicationConfig.TapPayment("YOUR_TAP_SANDBOX_KEY", "com.galtedor")
        }

    override val isCrashButtonEnabled: Boolean
        get() = currentConfiguration().isCrashButtonEnabled

    override val adjust: ApplicationConfig.Adjust
        get() = ApplicationConfig.Adjust("YOUR_ADJUST_APP_TOKEN", if (Config.DEBUG_BUILD) "sandbox" else "production")

    override val appsFlyer: ApplicationConfig.AppsFlyer
        get() = ApplicationConfig.AppsFlyer("YOUR_APPSFLYER_SDK_KEY")

    override val appSee: ApplicationConfig.AppSee
        get() = ApplicationConfig.AppSee("YOUR_APPSEE_SDK_KEY")

    override val awsS3: ApplicationConfig.AwsS3
        get() = ApplicationConfig.AwsS3(
            poolId = "YOUR_AWS_COGNITO_POOL_ID",
            credentialsProviderRegion = "us-east-1",
            bucketRegion = "us-east-1",
            bucketId = "YOUR_S3_BUCKET",
            endpoint = System.getProperty(AWS_URL_PROPERTY)
        )

    override val isFlipperLoggerEnabled: Boolean
        get() = currentConfiguration().isFlipperLoggerEnabled ?: Config.DEBUG_BUILD

    override val isTooLargeExceptionLogEnabled: Boolean
        get() = currentConfiguration().isTooLargeExceptionLogEnabled

    private fun defaultConfiguration() = Configuration(
        galtedorApiConfig = when {
            Config.DEBUG_BUILD -> GaltedorApiConfiguration.DEV
            Config.STAGING_BUILD -> GaltedorApiConfiguration.STAGING
            else -> GaltedorApiConfiguration.PROD
        },
        paymentConfig = if (Config.DEBUG_BUILD || Config.STAGING_BUILD) PaymentConfiguration.SANDBOX else PaymentConfiguration.REAL,
        isCrashButtonEnabled = Config.DEBUG_BUILD,
        isTooLargeExceptionLogEnabled = false,
        analyticsLoggers = emptySet(),
        isFlipperLoggerEnabled = null
    )

    companion object {
        /** Java system property with an API base URL that replaces the configured one. */
        const val API_URL_PROPERTY = "galtedor.api.url"

        /** Java system property with the address that takes the Cognito and S3 calls instead of AWS. */
        const val AWS_URL_PROPERTY = "galtedor.aws.url"

        /** Java system property with the domain the Facebook SDK's graph calls go to instead of facebook.com. */
        const val FACEBOOK_DOMAIN_PROPERTY = "galtedor.facebook.domain"

        /** Java system property with the address that takes the Facebook photo source's graph calls (albums, photos). */
        const val FACEBOOK_URL_PROPERTY = "galtedor.facebook.url"

        /** Java system property with the address that takes the Instagram calls (token, media) instead of instagram.com. */
        const val INSTAGRAM_URL_PROPERTY = "galtedor.instagram.url"

        /** Java system property with the address that takes the Dropbox calls (listing, thumbnails, downloads) instead of dropbox.com. */
        const val DROPBOX_URL_PROPERTY = "galtedor.dropbox.url"

        private const val KEY_API = "galtedor_api"
        private const val KEY_PAYMENT = "payment"
        private const val KEY_CRASH_BUTTON = "crash_button"
        private const val KEY_TOO_LARGE_LOG = "too_large_exception_log"
        private const val KEY_ANALYTICS_LOGGERS = "analytics_loggers"
        private const val KEY_FLIPPER_LOGGER = "flipper_logger"
    }
}

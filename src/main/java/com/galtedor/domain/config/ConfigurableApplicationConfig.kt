/*
 * Extends the read-only config with a Configuration snapshot that callers read through
 * currentConfiguration and write back through updateConfiguration. The snapshot picks the backend
 * environment and payment mode by enum value rather than by raw strings.
 */
package com.galtedor.domain.config

interface ConfigurableApplicationConfig : ApplicationConfig {

    /**
     * Each entry carries its own base URL, so choosing an environment also chooses the host.
     */
    enum class GaltedorApiConfiguration(val url: String) {
        DEV("https://dev.api.example"),
        TEST("https://test.api.example"),
        STAGING("https://staging.api.example"),
        PROD("https://mobile.api.example");

    }

    enum class PaymentConfiguration { REAL, SANDBOX }

    data class Configuration(
        val galtedorApiConfig: GaltedorApiConfiguration,
        val paymentConfig: PaymentConfiguration,
        val isCrashButtonEnabled: Boolean,
        val isTooLargeExceptionLogEnabled: Boolean,
        val analyticsLoggers: Set<ApplicationConfig.AnalyticServices>,
        val isFlipperLoggerEnabled: Boolean?
    )

    fun updateConfiguration(config: Configuration)

    fun currentConfiguration(): Configuration
}

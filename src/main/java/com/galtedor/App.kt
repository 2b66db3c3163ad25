package com.galtedor

import android.content.Context
import com.facebook.FacebookSdk
import com.galtedor.config.ApplicationConfigImpl
import com.galtedor.domain.config.ApplicationConfig

/**
 * Application class and main entry point. Holds the lazily created
 * application configuration and a static reference to the running instance.
 */
class App : AppBase() {

    companion object {
        /**
         * Throws UninitializedPropertyAccessException if read before onCreate().
         */
        lateinit var instance: App
            private set

        val appContext: Context get() = instance
    }

    /**
     * Built once, on first access.
     */
    val config: ApplicationConfig by lazy {
        ApplicationConfigImpl()
    }

    override val applicationConfig: ApplicationConfig
        get() = readConfig()

    private fun readConfig(): ApplicationConfig {
        return config
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // The Facebook SDK starts from its provider, before onCreate, and at once asks its graph host for the app's
        // settings; a set domain sends it elsewhere.
        System.getProperty(ApplicationConfigImpl.FACEBOOK_DOMAIN_PROPERTY)?.let { FacebookSdk.setFacebookDomain(it) }
    }

    override fun onCreate() {
        // Set before super.onCreate() so code it runs can already read App.instance.
        instance = this
        super.onCreate()
    }

}

// Stand-in for akexorcist Localization (com.akexorcist:localization), which no registry serves.
// The Activity side: the activity's resources use the chosen language, and the activity is
// recreated when the language changes (at once, or on resume when another activity changed it).
package com.akexorcist.localizationactivity.core

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import java.util.Locale

open class LocalizationActivityDelegate(val activity: Activity) {
    private lateinit var currentLanguage: Locale

    fun onCreate() {
        currentLanguage = LanguageSetting.getLanguage(activity)
        LanguageSetting.setLanguage(activity, currentLanguage)
    }

    fun onResume(context: Context) {
        Handler(Looper.getMainLooper()).post {
            if (LanguageSetting.getLanguage(context).toString() != currentLanguage.toString()) {
                activity.recreate()
            }
        }
    }

    /** The configuration of [context] with the chosen language, for applyOverrideConfiguration. */
    fun updateConfigurationLocale(context: Context): Configuration =
        LanguageSetting.withLocale(context.resources.configuration, LanguageSetting.getLanguage(context))

    fun getApplicationContext(applicationContext: Context): Context = applicationContext

    /** Sets the chosen language on the configuration that [resources] hold, in place. */
    fun getResources(resources: Resources): Resources {
        resources.configuration.setLocale(LanguageSetting.getLanguage(activity))
        return resources
    }

    fun setLanguage(context: Context, newLocale: Locale) {
        if (LanguageSetting.getLanguage(context).toString() != newLocale.toString()) {
            LanguageSetting.setLanguage(activity, newLocale)
            activity.recreate()
        }
    }
}

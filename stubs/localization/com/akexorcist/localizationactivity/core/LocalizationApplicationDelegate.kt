// Stand-in for akexorcist Localization (com.akexorcist:localization), which no registry serves.
// The Application side: the application context carries the chosen language.
package com.akexorcist.localizationactivity.core

import android.content.Context
import java.util.Locale

class LocalizationApplicationDelegate {

    fun setDefaultLanguage(context: Context, locale: Locale) {
        LanguageSetting.setDefaultLanguage(context, locale)
    }

    fun attachBaseContext(context: Context): Context = LanguageSetting.applyLocalizationContext(context)

    fun getApplicationContext(applicationContext: Context): Context =
        LanguageSetting.applyLocalizationContext(applicationContext)

    fun onConfigurationChanged(context: Context) {
        LanguageSetting.applyLocalizationContext(context)
    }
}

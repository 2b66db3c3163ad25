// Stand-in for akexorcist Localization (com.akexorcist:localization), which no registry serves.
// The chosen and the default language, kept in the library's own shared preferences.
package com.akexorcist.localizationactivity.core

import android.content.Context
import java.util.Locale

internal object LanguageSetting {
    private const val PREFERENCE_LANGUAGE = "pref_language"
    private const val KEY_CURRENT_LANGUAGE = "key_language"
    private const val KEY_DEFAULT_LANGUAGE = "key_default_language"

    fun setDefaultLanguage(context: Context, locale: Locale) = put(context, KEY_DEFAULT_LANGUAGE, locale)

    fun getDefaultLanguage(context: Context): Locale = get(context, KEY_DEFAULT_LANGUAGE) ?: Locale.getDefault()

    fun setLanguage(context: Context, locale: Locale) {
        Locale.setDefault(locale)
        put(context, KEY_CURRENT_LANGUAGE, locale)
    }

    /** The language set last; before any, the default language. */
    fun getLanguage(context: Context): Locale = get(context, KEY_CURRENT_LANGUAGE) ?: getDefaultLanguage(context)

    private fun put(context: Context, key: String, locale: Locale) {
        context.getSharedPreferences(PREFERENCE_LANGUAGE, Context.MODE_PRIVATE).edit().putString(key, locale.toString()).apply()
    }

    private fun get(context: Context, key: String): Locale? =
        context.getSharedPreferences(PREFERENCE_LANGUAGE, Context.MODE_PRIVATE).getString(key, null)?.let {
            val parts = it.split("_")
            if (parts.size >= 2) Locale(parts[0], parts[1]) else Locale(parts[0])
        }

    /** [context] with its configuration set to the chosen language, or [context] itself when it already has it. */
    fun applyLocalizationContext(context: Context): Context {
        val locale = getLanguage(context)
        val current = context.resources.configuration.locales.get(0)
        if (current.toString().equals(locale.toString(), ignoreCase = true)) return context
        return context.createConfigurationContext(withLocale(context.resources.configuration, locale))
    }

    fun withLocale(configuration: android.content.res.Configuration, locale: Locale) =
        android.content.res.Configuration(configuration).apply { setLocale(locale) }
}

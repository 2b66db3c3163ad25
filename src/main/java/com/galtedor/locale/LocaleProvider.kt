package com.galtedor.locale

import android.content.res.Resources
import com.galtedor.Config
import com.galtedor.domain.settings.LocaleSettings
import com.galtedor.domain.settings.OptionItem
import java.util.Locale

/**
 * The language of the device. It is enabled when the app offers that language, so the user need
 * not pick one.
 */
class LocaleProvider : LocaleSettings, OptionItem {

    // The system's configuration: the app sets Locale.getDefault() to its own language (the localization delegate).
    private val locale: Locale
        get() = Resources.getSystem().configuration.locale

    override val code: String
        get() = locale.language

    // In the form of the app's language codes (en_US, ar_KW), as the startup and country lookups send it.
    override val label: String
        get() = locale.toString()

    override val isEnabled: Boolean
        get() = code == Config.englishLanguage.locale.language || code == Config.kuwaitiArabicLanguage.locale.language
}

/*
 * Declares the mutable user choices of language, currency, country and tracking, plus one fixed
 * list of supported languages held in the companion.
 */
package com.galtedor.domain.settings

import com.galtedor.Config
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.language.LanguageInfo

interface UserSettings {

    var language: LanguageInfo
    var currency: CurrencyInfo
    var country: CountryInfo
    var isTrackingEnabled: Boolean

    companion object LanguageHolder{
        fun getLanguages(): List<LanguageInfo>{
            return languages
        }

        /**
         * Fixed order: English first, then Kuwaiti Arabic.
         */
        private val languages = listOf(Config.englishLanguage, Config.kuwaitiArabicLanguage)
    }

}

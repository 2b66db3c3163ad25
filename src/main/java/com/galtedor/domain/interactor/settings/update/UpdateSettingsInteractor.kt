package com.galtedor.domain.interactor.settings.update

import com.galtedor.domain.interactor.CoroutineInteractor
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.language.LanguageInfo
import com.galtedor.domain.model.user.User

/**
 * Switches the app to a new currency, language and country, reloading the shop settings for them.
 */
interface UpdateSettingsInteractor : CoroutineInteractor<Unit, UpdateSettingsInteractor.UpdateSettingsParams> {

    class UpdateSettingsParams(
        val currency: CurrencyInfo,
        val language: LanguageInfo,
        val country: CountryInfo,
        val user: User,
    )
}

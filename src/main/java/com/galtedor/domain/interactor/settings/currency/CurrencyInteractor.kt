/*
 * Declares the use case that resolves one CurrencyInfo for a country code.
 */
package com.galtedor.domain.interactor.settings.currency

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.currency.CurrencyInfo

interface CurrencyInteractor : SingleInteractor<CurrencyInfo, CurrencyInteractor.CurrencyParams> {

    class CurrencyParams(val countryCode: String)
}

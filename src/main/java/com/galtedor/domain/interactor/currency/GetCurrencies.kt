/*
 * Declares the currency lookup: a text key goes in, and an observable list of CurrencyInfo comes
 * out.
 */
package com.galtedor.domain.interactor.currency

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.currency.CurrencyInfo

interface GetCurrencies : ObservableInteractor<List<CurrencyInfo>, GetCurrencies.GetCurrenciesParams> {
    class GetCurrenciesParams(val text: String)
}

package com.galtedor.domain.interactor.settings.currency

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.currency.CurrencyInfo

interface CurrencyInteractor : ObservableInteractor<CurrencyInfo, CurrencyInteractor.CurrencyParams> {

    /**
     * Country whose currency is looked up.
     */
    class CurrencyParams(val countryCode: String)
}

/*
 * Looks up currencies on the io scheduler and emits the first one.
 */
package com.galtedor.domain.interactor.settings.currency

import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class CurrencyInteractorImpl(private val repository: ProductSettingsRepository) : CurrencyInteractor {
    override fun execute(params: CurrencyInteractor.CurrencyParams): Single<CurrencyInfo> {
        return Single.fromCallable {
            // The country code is passed unchanged to the provider's byCurrencyCode.
            val currencies = repository.getCurrencies(repository.provider.byCurrencyCode(params.countryCode))
            // An empty list makes first() throw, and the Single fails with NoSuchElementException.
            currencies.first()
        }.subscribeOn(Schedulers.io())
    }

}

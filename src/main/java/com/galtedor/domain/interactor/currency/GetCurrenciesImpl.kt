/*
 * Emits the currencies for the settings entry that the params text names, once per subscription
 * and on an io thread.
 */
package com.galtedor.domain.interactor.currency

import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * Interactor that calls [ProductSettingsRepository.getCurrencies]
 */
class GetCurrenciesImpl(
        private val repository: ProductSettingsRepository) : GetCurrencies {

    override fun execute(params: GetCurrencies.GetCurrenciesParams): Observable<List<CurrencyInfo>> {
        // defer delays both repository calls until subscription, so each subscriber starts a fresh
        // lookup off the calling thread.
        return Observable.defer {
            val settingsInfo = repository.provider.byName(params.text)
            Observable.just(repository.getCurrencies(settingsInfo))
        }.subscribeOn(Schedulers.io())
    }
}

/*
 * Turns repository change notifications into a stream of seasonal offer lists. One list is read
 * right away, then a fresh one after each change. A boolean trigger stream runs on the IO
 * scheduler. It is an immediate value followed by values driven by UpdatesOnSubscribe, and each
 * trigger is mapped to getSeasonalOffers().
 */
package com.galtedor.domain.interactor.seasonaloffers

import com.galtedor.domain.model.seasonaloffers.SeasonalOfferInfo
import com.galtedor.domain.repository.galtedor.SeasonalOffersRepository
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class ObserveSeasonalOffersInteractorImpl(
		private val localSeasonalOffersRepository: SeasonalOffersRepository
) : ObserveSeasonalOffersInteractor {

    // Emits once immediately, then on every repository update
    private fun createSeasonalOffersUpdatedObservable(localRepository: SeasonalOffersRepository): Observable<Boolean> =
        Observable.concat(Observable.just(true), Observable.create(UpdatesOnSubscribe(localRepository)))

    /**
     * Params carries nothing and is ignored.
     */
    override fun execute(params: ObserveSeasonalOffersInteractor.Params): Observable<List<SeasonalOfferInfo>> =
        createSeasonalOffersUpdatedObservable(localSeasonalOffersRepository)
            .subscribeOn(Schedulers.io())
            .map { localSeasonalOffersRepository.getSeasonalOffers() }
}

package com.galtedor.domain.interactor.seasonaloffers

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.seasonaloffers.SeasonalOfferInfo

/**
 * Observe seasonal offers & triggers [onNext] method when new seasonal offers are saved to
 * [SeasonalOffersRepository].
 */
interface ObserveSeasonalOffersInteractor : ObservableInteractor<List<SeasonalOfferInfo>, ObserveSeasonalOffersInteractor.Params> {
	/**
	 * Carries no data; it exists only to fill the interactor's parameter type.
	 */
	class Params
}

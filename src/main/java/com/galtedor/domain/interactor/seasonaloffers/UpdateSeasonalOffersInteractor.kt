package com.galtedor.domain.interactor.seasonaloffers

import com.galtedor.domain.interactor.CoroutineInteractor
import com.galtedor.domain.model.language.LanguageInfo
import com.galtedor.domain.model.seasonaloffers.SeasonalOfferInfo

/**
 * Downloads seasonal offers from the network & saves them to the local repository.
 */
interface UpdateSeasonalOffersInteractor: CoroutineInteractor<List<SeasonalOfferInfo>, UpdateSeasonalOffersInteractor.Params> {

	/**
	 * A null language means the language from UserSettings at run time is used.
	 */
	data class Params(
			val language: LanguageInfo? = null // default language by settings
	)
}

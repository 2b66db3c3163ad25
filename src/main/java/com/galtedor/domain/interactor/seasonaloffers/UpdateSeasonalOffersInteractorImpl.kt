/*
 * Refreshes the locally stored seasonal offers, all on the IO dispatcher. The remote list for a
 * language is fetched, each offer's large image is handed to the image loader's fetchImages
 * extension, and the list is then saved.
 */
package com.galtedor.domain.interactor.seasonaloffers

import coil.ImageLoader
import com.galtedor.device.extensions.fetchImages
import com.galtedor.domain.model.seasonaloffers.SeasonalOfferInfo
import com.galtedor.domain.repository.galtedor.SeasonalOffersRepository
import com.galtedor.domain.repository.galtedor.SeasonalOfferRepository
import com.galtedor.domain.settings.UserSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateSeasonalOffersInteractorImpl(
		private val remoteSeasonalOffersRepository: SeasonalOfferRepository,
		private val localSeasonalOffersRepository: SeasonalOffersRepository,
		private val settings: UserSettings,
		private val imageLoader: ImageLoader
) : UpdateSeasonalOffersInteractor {

    override suspend fun run(params: UpdateSeasonalOffersInteractor.Params): List<SeasonalOfferInfo> =
			withContext(Dispatchers.IO) {
        // A null language in Params falls back to the user's settings language.
        val offers = remoteSeasonalOffersRepository.getSeasonalOffers(params.language ?: settings.language)
        imageLoader.fetchImages(offers.map(SeasonalOfferInfo::soacbLargeImage))
				// As the last expression of the withContext block, the list returned by
				// saveSeasonalOffers becomes the result of run.
				localSeasonalOffersRepository.saveSeasonalOffers(offers)
			}
}

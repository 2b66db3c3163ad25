/*
 * Saves a rating for an application version through RatingRepository on the IO scheduler, then
 * reports success as true.
 */
package com.galtedor.app.rateus.interactor

import com.galtedor.app.rateus.repository.RatingRepository
import com.galtedor.domain.interactor.SingleInteractor

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class SaveRatingInteractor(
    private val ratingRepository: RatingRepository
) : SingleInteractor<Boolean, SaveRatingParams> {

    override fun execute(params: SaveRatingParams): Single<Boolean> {
        return Single.just(true).observeOn(Schedulers.io()).map {
            // Locks on the shared repository instance so saves made through this interactor do not
            // interleave. A thrown exception reaches the Single as an error instead of true.
            synchronized(this.ratingRepository) {
                this.ratingRepository.saveRating(params.applicationVersion, params.ratingData)
            }
            true
        }
    }

}

/*
 * Reads, uploads and clears one app version's stored rating on the IO scheduler inside a Single
 * that emits true.
 */
package com.galtedor.app.rateus.interactor

import com.galtedor.account.Account
import com.galtedor.app.rateus.repository.RatingRepository
import com.galtedor.domain.interactor.SingleInteractor
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class RatingInteractor(
    private val ratingRepository: RatingRepository,
    private val galtedorAccount: Account
) : SingleInteractor<Boolean, RatingParams> {

    // Uploads a locally stored rating, if there is one, and then clears it.
    override fun execute(params: RatingParams): Single<Boolean> {
        return Single.just(true)
            .subscribeOn(Schedulers.io())
            .map {
                // Locking on the repository keeps two concurrent runs from reading the same rating
                // and uploading it twice.
                synchronized(ratingRepository) {
                    val rating = ratingRepository.getRating(params.applicationVersion)

                    if (rating != null) {
                        // A missing user or session makes the !! throw, so the Single signals an
                        // error.
                        ratingRepository.storeRating(galtedorAccount.user!!.session!!, params.applicationVersion, rating)
                        // The stored rating is cleared only after storeRating returns.
                        ratingRepository.saveRating(params.applicationVersion, null)
                    }
                }

                true
            }
    }
}

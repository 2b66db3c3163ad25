/*
 * Declares storage for the list of seasonal offers, with a save that takes and returns a list,
 * observers notified through onChanged, and cleanup through Closeable.
 */
package com.galtedor.domain.repository.galtedor

import com.galtedor.domain.model.seasonaloffers.SeasonalOfferInfo
import java.io.Closeable

interface SeasonalOffersRepository : Closeable {

    fun getSeasonalOffers(): List<SeasonalOfferInfo>

    fun addOffersObserver(offersObserver: OffersObserver)

    fun removeOffersObserver(offersObserver: OffersObserver)

    fun saveSeasonalOffers(seasonalOffers: List<SeasonalOfferInfo>): List<SeasonalOfferInfo>
    interface OffersObserver {
        fun onChanged()
    }
}

/*
 * Declares what the home presenter can ask of the UI on top of CartCounterView; HomeFragment
 * implements it by filling the offer slider, the card counters and the shared-element transition
 * names.
 */
package com.galtedor.ui.screens.home.home

import android.view.View
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.seasonaloffers.SeasonalOfferInfo
import com.galtedor.ui.screens.home.base.CartCounterView

interface HomeView : CartCounterView {
    fun showSeasonalOffers(seasonalOffers: List<SeasonalOfferInfo>)
    fun showProjectsInProgress(numberOfAlbums: Int, numberOfPrints: Int, numberOfWallArts: Int)

    fun getTransitionViews(productType: ProductSubType): List<Pair<View, String>>
    fun clearCarousel()
    fun highlightProductCard(productType: ProductSubType)
}

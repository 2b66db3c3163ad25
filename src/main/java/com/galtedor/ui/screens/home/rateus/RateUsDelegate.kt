/*
 * Forwards each rating request to the presenter, which must be assigned first, or the lateinit
 * access throws; setActivity does nothing.
 */
package com.galtedor.ui.screens.home.rateus

import com.galtedor.domain.rateus.model.RatingSource
import com.galtedor.ui.screens.base.BaseActivity
import com.galtedor.ui.screens.home.RatingRequestListener

class RateUsDelegate : RateUsView, RatingRequestListener {

    lateinit var presenter: RateUsPresenterContract

    fun setActivity(activity: BaseActivity) {
    }

    override fun onRatingRequested(ratingSource: RatingSource) {
        presenter.onRatingRequested(ratingSource)
    }
}

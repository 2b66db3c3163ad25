/*
 * Declares the three user events the rate-us dialog sends its presenter, with a state holding an
 * optional source.
 */
package com.galtedor.ui.screens.dialog.rateus.main

import com.galtedor.ui.screens.base.MvpPresenter

interface RateUsPresenter : MvpPresenter<RateUsView, RateUsPresenter.State> {
    interface State : MvpPresenter.MvpState {
        val source: String?
    }

    fun onDislikeApp()
    fun onLikeApp()
    fun onRatingDismissed()
}

/*
 * Callbacks the presenter uses to show loading and to launch the in-app review.
 */
package com.galtedor.ui.screens.dialog.rateus.main

import com.galtedor.ui.screens.base.BaseView
import com.google.android.play.core.review.ReviewInfo

interface RateUsView : BaseView {
    fun hideLikeButton()
    fun launchReview(reviewInfo: ReviewInfo)
}

/*
 * Drives the rate-us dialog: start prefetches ReviewInfo, a like awaits it and then launches the
 * review or shows the cart, a dislike opens the feedback dialog, and a cancel records an unknown
 * rating. If onLikeApp runs before start, reviewJob is null and the cart is shown.
 */
package com.galtedor.ui.screens.dialog.rateus.main

import androidx.lifecycle.lifecycleScope
import androidx.navigation.navOptions
import com.galtedor.R
import com.galtedor.app.rateus.service.RatingService
import com.galtedor.domain.rateus.model.Rating
import com.galtedor.domain.rateus.model.RatingData
import com.galtedor.domain.rateus.model.RatingSource
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class RateUsDialogPresenter(
    private val ratingService: RatingService,
    private val reviewManager: ReviewManager,
    source: String,
    router: HomeRouter,
) : BaseMvpPresenter<RateUsView, RateUsPresenter.State, HomeRouter>(router), RateUsPresenter {

    /**
     * valueOf throws unless source exactly names a RatingSource constant, such as ORDER.
     */
    private val ratingSource = RatingSource.valueOf(source)
    private var reviewJob: Deferred<ReviewInfo>? = null
    private val popUpId
        get() = when (ratingSource) {
            RatingSource.HOME,
            RatingSource.LAUNCH -> R.id.homeFragment
            RatingSource.ORDER -> R.id.orderDetailsFragment
        }

    private fun onReviewFinished(reviewInfo: ReviewInfo?) {
        // RATED is recorded even when reviewInfo is null, as after a failed request.
        ratingService.submitRating(RatingData(Rating.RATED, null, ratingSource))
        if (reviewInfo == null) router.showCart()
        else ui.launchReview(reviewInfo)
    }

    override fun onDislikeApp() {
        router.navigate(
            RateUsDialogDirections.actionRateUsDialogToRateUsFeedbackDialog(ratingSource.name),
            navOptions {
                // Pops back to the home or order screen, keeping that screen, so this dialog
                // leaves the back stack.
                popUpTo = popUpId
            })
    }

    override fun onLikeApp() {
        ui.lifecycleScope.launchWhenCreated {
            ui.hideLikeButton()
            // A failed or cancelled request becomes null here.
            runCatching {
                reviewJob?.await()
            }.getOrNull().let { reviewInfo -> onReviewFinished(reviewInfo) }
        }
    }

    override fun onRatingDismissed() {
        ratingService.submitRating(RatingData(Rating.UNKNOWN, null, ratingSource))
    }

    override fun start() {
        super.start()
        // The request runs while the prompt is shown, within the view's lifecycle scope.
        reviewJob = ui.lifecycleScope.async {
            reviewManager.requestReview()
        }
    }
}

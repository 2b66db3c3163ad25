/*
 * Records a DISLIKE rating from the feedback dialog, either with the typed text or with null.
 * After a text submission it navigates with dismissAction and pops the back stack up to the screen
 * tied to the rating source.
 */
package com.galtedor.ui.screens.dialog.rateus.feedback

import androidx.navigation.navOptions
import com.galtedor.R
import com.galtedor.app.rateus.service.RatingService
import com.galtedor.domain.rateus.model.Rating
import com.galtedor.domain.rateus.model.RatingData
import com.galtedor.domain.rateus.model.RatingSource
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter

class RateUsFeedbackPresenter(
        source: String,
        private val ratingService: RatingService,
        router: HomeRouter
) : BaseMvpPresenter<RateUsFeedbackView, RateUsFeedbackPresenterContract.ViewState, HomeRouter>(router),
        RateUsFeedbackPresenterContract {

    /**
     * valueOf matches enum names exactly and throws IllegalArgumentException otherwise, so "HOME"
     * works but "home" fails when the presenter is built.
     */
    private val source = RatingSource.valueOf(source)

    override fun submitFeedback(feedback: String) {
        ratingService.submitRating(RatingData(Rating.DISLIKE, feedback, source))
        router.navigate(
                RateUsFeedbackDirections.dismissAction(),
                navOptions { popUpTo = popUpToId }
        )
    }

    override fun submitDislike() {
        // A null feedback marks a dislike that came from cancelling rather than from sending text.
        ratingService.submitRating(RatingData(Rating.DISLIKE, null, source))
    }

    private val popUpToId: Int
        get() = when (source) {
            RatingSource.HOME,
            RatingSource.LAUNCH -> R.id.homeFragment
            RatingSource.ORDER -> R.id.orderDetailsFragment
        }
}

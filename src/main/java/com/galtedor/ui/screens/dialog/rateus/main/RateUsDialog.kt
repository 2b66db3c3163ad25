/*
 * Shows the rate-us prompt as a cancelable dialog and forwards its button taps and its
 * cancellation to a RateUsDialogPresenter built from the navigation argument source. The presenter
 * calls back through RateUsView: hideLikeButton swaps the button for a loading view while a review
 * request is awaited, and launchReview starts the in-app review flow and closes the dialog.
 */
package com.galtedor.ui.screens.dialog.rateus.main

import com.galtedor.R
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import com.galtedor.binding.LoadingButtonsBinding
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.ui.screens.base.ViewBindingMvpFragment
import com.galtedor.ui.screens.home.HomeRouter
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.syrabex.android.mvp.ViewStateStorage
import com.xmartlabs.swissknife.core.extensions.gone
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class RateUsDialog : ViewBindingMvpFragment<LoadingButtonsBinding, RateUsView, RateUsPresenter.State, RateUsPresenter>(), RateUsView {

    override fun getAnalyticEvent() = ScreenAnalyticEvent.POP_UP_FIRST_OPINION

    private val args: RateUsDialogArgs by navArgs()
    private val reviewManager: ReviewManager by inject()

    /**
     * Reading args.source throws if the navigation arguments lack source, and the cast fails
     * unless the hosting activity implements HomeRouter.
     */
    override fun createPresenter(): RateUsPresenter = RateUsDialogPresenter(
        ratingService = get(),
        reviewManager = get(),
        source = args.source,
        router = activity as HomeRouter
    )

    override fun getUi(): RateUsView = this

    override fun createBinding() = LoadingButtonsBinding.inflate(layoutInflater)

    override fun createMvpFactory(): ViewStateStorage<RateUsPresenter.State> = RateUsStateFactory()

    override fun hideLikeButton() {
        binding.closeButton.gone()
        binding.loadingView.show()
    }

    override fun launchReview(reviewInfo: ReviewInfo) {
        // dismiss() does not invoke onCancel, so a launched review records no UNKNOWN rating.
        reviewManager.launchReviewFlow(requireActivity(), reviewInfo)
        dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        // Runs on a back press or an outside touch, both enabled below, and records the rating as
        // UNKNOWN.
        presenter.onRatingDismissed()
        super.onCancel(dialog)
    }

    /**
     * Sets the theme in onCreate because setStyle has effect only before the dialog is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // dialog theme style resource
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_Galtedor_RateUs)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireDialog().run {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
        binding.closeButton.setOnClickListener {
            presenter.onLikeApp()
        }
        binding.backButton.setOnClickListener {
            presenter.onDislikeApp()
        }
    }
}

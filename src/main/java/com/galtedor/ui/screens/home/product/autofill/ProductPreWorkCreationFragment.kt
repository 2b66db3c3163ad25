/*
 * Shows the step-by-step progress of product pre-work creation, driven by a presenter through the
 * ProductPreWorkProgressView calls. Progress updates move a percentage label along a progress bar,
 * and chained animations fold updates that arrive mid-run into one catch-up. Each step swaps
 * texts, buttons and either a Lottie animation or an option group. Lottie start and end events
 * call back into the presenter for the current step's title and description, so the step must be
 * set before any animation plays. The shared flags currentProgress, progressAnimating, step and
 * errorShown connect the presenter calls, the click handlers and the animation listeners.
 */
package com.galtedor.ui.screens.home.product.autofill

import android.animation.Animator
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.navigation.fragment.navArgs
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.galtedor.R
import com.galtedor.binding.LoadingStateBinding
import com.galtedor.core.log.LogManager
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.app.price.PriceFormatter
import com.galtedor.ui.screens.base.ViewBindingScreenFragment
import com.galtedor.ui.screens.dialog.ConfirmationDialog
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.animateAppearance
import com.galtedor.ui.utils.animations.ChangeTextSizeTransition
import java.math.BigDecimal
import org.koin.android.ext.android.get

/**
 * Fragment that shows step-by-step progress of pre-work creation for product
 */
class ProductPreWorkCreationFragment :
    ViewBindingScreenFragment<LoadingStateBinding, ProductPreWorkProgressView, Any, ProductPreWorkPresenterContract>(),
    ProductPreWorkProgressView {
    /**
     * The mode from the navigation arguments is handed to the presenter in createPresenter.
     */
    private val navArgs: ProductPreWorkCreationFragmentArgs by navArgs()
    private val logger = LogManager.instance.get("ProductPreWorkCreationFragment")

    /**
     * Holds the latest value from the presenter; ProgressAnimationListener compares it with the
     * value it just animated to decide on a catch-up run.
     */
    private var currentProgress = 0
    private var slowProgress = false
    /**
     * True from the start of animateProgress until the chain reaches currentProgress; while it is
     * set, updateProgress only records new values.
     */
    private var progressAnimating = false

    /**
     * Switches the confirm and cancel buttons between their error actions and their step actions,
     * and forces showStep to rebuild even when the step is unchanged.
     */
    private var errorShown = false

    /**
     * Used as both the plural quantity and the shown number in the use-more-photos description; it
     * stays 20 until showPrice replaces it.
     */
    private var minimumPages = 20

    /**
     * The Lottie listener dereferences this with !!, so an animation must only play after showStep
     * has assigned it.
     */
    private var step: ProductPreWorkCreationStep? = null

    override val analyticsEvent: ScreenAnalyticEvent? = ScreenAnalyticEvent.PRODUCT_CREATION

    val showsToolbar = true

    /**
     * Created enabled and tied to the view lifecycle, so every back press while the view exists
     * goes to presenter.isAnalyzing() instead of the default back navigation.
     */
    private val backPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                presenter.isAnalyzing()
            }
        }

    override fun getUi(): ProductPreWorkProgressView = this

    /**
     * Dependencies come from Koin by type; the cast means the host activity must implement
     * HomeRouter or a ClassCastException is thrown.
     */
    override fun createPresenter(): ProductPreWorkPresenterContract =
        ProductPreWorkCreationFragmentPresenter(
            navArgs.mode,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            activity as HomeRouter,
        )

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
        onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        // All three helpers call requireBinding(), so they run only after super.onViewCreated.
        setupAnimationLayout()
        setupStepAnimationListener()
        setupClickListeners()
    }

    /**
     * Example: a bar 400 px wide and newProgress 50 give a filled width of 200; a label measured
     * at 40 px gets an end margin of 160, so its right edge finishes at the end of the filled
     * part.
     */
    private fun animateProgress(newProgress: Int) {
        with(requireBinding()) {
            progressAnimating = true
            val buttonWidth = progressBar.width

            val progressBarWidth = buttonWidth * newProgress / 100
            val startProgress = progressBar.progress
            // The label is measured with the final text so the target margin fits its final width,
            // then restored to the current percentage that the animation starts from.
            messageText.text = "$newProgress%"
            messageText.measure(0, 0)
            messageText.text = "${progressBar.progress}%"

            // Clamped so that, at low values where the label is wider than the filled part, the
            // margin stays 0 instead of going negative.
            val endMargin = (progressBarWidth - messageText.measuredWidth).coerceAtLeast(0)
            val params = messageText.layoutParams as ViewGroup.MarginLayoutParams
            val startingMargin = params.leftMargin

            // Stops any running animations so that two animations do not write the label margin
            // and bar progress at once.
            messageText.clearAnimation()
            progressBar.clearAnimation()

            val duration = if (slowProgress) 3000L else 500L

            val layoutAnimation =
                PercentageAnimation(
                    this,
                    startProgress,
                    params,
                    startingMargin,
                    endMargin,
                    this@ProductPreWorkCreationFragment,
                    newProgress,
                )
            layoutAnimation.setDuration(duration)
            // Only the label animation has a listener; both animations share one duration, so its
            // end also marks the end of the bar animation.
            layoutAnimation.setAnimationListener(ProgressAnimationListener(duration, this@ProductPreWorkCreationFragment, newProgress))
            val progressAnimation = ProgressBarAnimation(this, startProgress, this@ProductPreWorkCreationFragment, newProgress)
            progressAnimation.setDuration(duration)
            messageText.startAnimation(layoutAnimation)
            progressBar.startAnimation(progressAnimation)
        }
    }

    /**
     * Sets the bar, label text and margin immediately; the margin uses the same formula as
     * animateProgress, e.g. width 400 and label 48 give 352.
     */
    private fun setProgressWithoutAnimation(newProgress: Int) {
        with(requireBinding()) {
            messageText.clearAnimation()
            progressBar.clearAnimation()
            progressBar.progress = newProgress
            messageText.text = "$newProgress%"

            messageText.measure(0, 0)

            val params = messageText.layoutParams as ViewGroup.MarginLayoutParams
            val progressBarWidth = progressBar.width
            params.leftMargin = (progressBarWidth - messageText.measuredWidth).coerceAtLeast(0)
            messageText.requestLayout()
        }
    }

    override fun updateProgress(
        progress: Int,
        slowMode: Boolean,
    ) {
        currentProgress = progress
        slowProgress = slowMode
        // The value 100 skips the busy check and is set at once; other values while an animation
        // runs are only stored, e.g. 30 arriving during a run to 20 is picked up when that run
        // ends.
        if (progress == 100) {
            setProgressWithoutAnimation(progress)
        } else if (!progressAnimating) {
            animateProgress(progress)
        }
    }

    /**
     * Shows the failed-download message and calls showErrorState, so confirm then navigates back
     * and cancel shows autofill completed; cancel is visible only if skipping is allowed.
     */
    override fun showPhotoCount(
        amountNotDownloaded: Int,
        totalPhotos: Int,
        allowToSkip: Boolean,
    ) = with(requireBinding()) {
        updateButtonsVisibility(allowToSkip)

        setTitleAndSubtitle(
            getString(R.string.failed_photos_download_title),
            getString(R.string.failed_photos_download_subtitle).format(amountNotDownloaded),
        )
        confirmButton.text = getString(R.string.alb_go_back_to_photos_for_sync)
        cancelButton.text = getString(R.string.alb_continue)

        showErrorState()
    }

    /**
     * Animates the next layout changes inside detailsLayout over 250 ms, including text-size
     * changes through ChangeTextSizeTransition.
     */
    private fun animateLayoutChange() {
        with(requireBinding()) {
            val constraintSet = detailsLayout
            val animationTransition =
                ChangeTextSizeTransition().apply {
                    duration = 250L
                }
            TransitionManager.beginDelayedTransition(constraintSet, animationTransition)
        }
    }

    private fun setTitleAndSubtitle(
        title: String,
        subtitle: String,
    ) {
        with(requireBinding()) {
            titleText.text = title
            // The subtitle is reassigned only when it differs from the current text.
            if (detailsText.text != subtitle) {
                detailsText.text = subtitle
            }

            animateLayoutChange()
        }
    }

    /**
     * Fades in both buttons over 150 ms; isInvisible keeps the cancel button's space when skipping
     * is not allowed, so the layout does not shift.
     */
    private fun updateButtonsVisibility(allowToSkip: Boolean) {
        with(requireBinding()) {
            val animationTransition = Fade(Fade.IN).apply { duration = 150L }
            animationTransition.addTarget(confirmButton)
            animationTransition.addTarget(cancelButton)
            TransitionManager.beginDelayedTransition((view as ViewGroup), animationTransition)

            confirmButton.isVisible = true
            cancelButton.isInvisible = !allowToSkip
        }
    }

    /**
     * Ties each step's texts to its animation: the presenter supplies the step title when playback
     * starts and the description when it ends.
     */
    private fun setupStepAnimationListener() {
        requireBinding().animationView.addAnimatorListener(
            object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    presenter.showStepDescription(step!!)
                }

                override fun onAnimationStart(animation: Animator) {
                    presenter.showStepTitle(step!!)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            },
        )
    }

    /**
     * Each button has two roles: with an error shown they leave the screen or finish autofill,
     * otherwise they tell the presenter to enable or disable the back button.
     */
    private fun setupClickListeners() {
        with(requireBinding()) {
            confirmButton.setOnClickListener {
                if (errorShown) {
                    presenter.navigateBack()
                } else {
                    presenter.setBackButtonEnabled(true)
                }
            }
            cancelButton.setOnClickListener {
                if (errorShown) {
                    presenter.showAutofillCompleted()
                } else {
                    presenter.setBackButtonEnabled(false)
                }
            }

            retryButton.setOnClickListener(ContinueClickListener(this, this@ProductPreWorkCreationFragment))
        }
    }

    /**
     * Turns the progress indicator on only when the selected child of the option group is the
     * second checkbox, compared by identity.
     */
    private class ContinueClickListener(
        private val binding: LoadingStateBinding,
        private val fragment: ProductPreWorkCreationFragment,
    ) : View.OnClickListener {
        override fun onClick(v: View?) =
            with(binding) {
                val progressVisible =
                    checkboxSection.secondCheckbox === checkboxSection.optionGroup.getSelectedChild()
                fragment.presenter.setProgressIndicatorVisible(progressVisible)
            }
    }

    /**
     * A repeated step with no error only restarts a stopped animation and logs playback failures
     * instead of throwing; any other call rebuilds the screen for the new step.
     */
    override fun showStep(step: ProductPreWorkCreationStep) =
        with(requireBinding()) {
            if (this@ProductPreWorkCreationFragment.step == step && !errorShown) {
                if (step.hasLottieAnimation && !animationView.isAnimating) {
                    runCatching { animationView.playAnimation() }
                        .exceptionOrNull()
                        ?.let { logger.error(it, "Lottie animation cannot be played.") }
                }
                return@with
            }
            // Clearing the flag returns the buttons to their step actions after an error screen.
            errorShown = false
            this@ProductPreWorkCreationFragment.step = step
            // This step replaces the animation with the option group and shows minimumPages in its
            // description.
            if (step == ProductPreWorkCreationStep.AUTOFILL_USE_MORE_PHOTOS) {
                animationView.isGone = true
                checkboxSection.optionGroup.isVisible = true
                setTitleAndSubtitle(
                    getString(R.string.product_autofill_use_more_photos_title),
                    resources.getQuantityString(
                        R.plurals.pre_work_autofill_not_enough_photos_step_description_min,
                        minimumPages,
                        "$minimumPages",
                    ),
                )
            } else {
                animationView.isVisible = true
                checkboxSection.optionGroup.isGone = true
                setTitleAndSubtitle(getString(step.titleStringRes), getString(step.descriptionStringRes))
            }

            updateButtonsForStep(step)

            // The image asset folder is set before the animation file so the images the animation
            // references can be resolved.
            if (step.hasLottieAnimation) {
                with(animationView) {
                    setImageAssetsFolder(step.lottieAnimationImageFolderPath)
                    setAnimation(step.lottieAnimationPath)
                    playAnimation()
                }
                // The actions layout shows only for animated steps; otherwise it stays invisible
                // but keeps its space.
                actionsLayout.isVisible = true
            } else {
                actionsLayout.isInvisible = true
            }
        }

    /**
     * AUTOFILL shows confirm and cancel; AUTOFILL_USE_MORE_PHOTOS shows retry and hides the other
     * two; every other step hides all three buttons.
     */
    private fun updateButtonsForStep(step: ProductPreWorkCreationStep) =
        with(requireBinding()) {
            if (step == ProductPreWorkCreationStep.AUTOFILL) {
                confirmButton.isVisible = true
                cancelButton.isVisible = true
                retryButton.isGone = true
                cancelButton.setText(R.string.pre_work_cancel_autofill)
            } else if (step == ProductPreWorkCreationStep.AUTOFILL_USE_MORE_PHOTOS) {
                retryButton.isVisible = true
                // Only the cancel button is a target of this fade, so the confirm button is hidden
                // without it.
                val animationTransition = Fade(Fade.OUT).apply { duration = 150L }
                animationTransition.addTarget(cancelButton)
                TransitionManager.beginDelayedTransition((view as ViewGroup), animationTransition)
                confirmButton.isInvisible = true
                cancelButton.isInvisible = true
                confirmButton.setText(R.string.pre_work_continue_without_pro_question)
            } else {
                val animationTransition = Fade(Fade.OUT).apply { duration = 150L }
                animationTransition.addTarget(confirmButton)
                animationTransition.addTarget(cancelButton)
                TransitionManager.beginDelayedTransition((view as ViewGroup), animationTransition)
                confirmButton.isInvisible = true
                cancelButton.isInvisible = true
                retryButton.isGone = true
            }
        }

    /**
     * Sets the error flag that changes the button actions, stops Lottie playback, shows a static
     * error image and hides the actions layout.
     */
    private fun showErrorState() =
        with(requireBinding()) {
            errorShown = true
            animationView.cancelAnimation()
            animationView.setImageResource(R.drawable.pre_work_product_create_image_error)
            actionsLayout.isInvisible = true
        }

    /**
     * Fades the content in, lifts the animation view by the illustration size using equal negative
     * top and positive bottom margins, then adjusts the layout after it has been measured.
     */
    private fun setupAnimationLayout() =
        with(requireBinding()) {
            contentLayout.animateAppearance(null, 900, 2)

            // The dimension is read in pixels and truncated to an int.
            val density = resources.getDimension(R.dimen.alb_product_pre_work_illustration_side_size)
            val offset = density.toInt()
            animationView.updateLayoutParams<FrameLayout.LayoutParams> {
                topMargin = -offset
                bottomMargin = offset
            }

            // Posting defers the adjustment until after layout, when top, bottom and height hold
            // measured values.
            contentLayout.post(LayoutAdjustRunnable(this, offset))
        }

    private class LayoutAdjustRunnable(
        private val binding: LoadingStateBinding,
        private val offset: Int,
    ) : Runnable {
        /**
         * If the content would overlap the footer, it is anchored to the bottom; the option
         * group's minimum height is set to the animation view's height minus the offset applied in
         * setupAnimationLayout.
         */
        override fun run() {
            with(binding) {
                if (contentLayout.top < footer.root.bottom) {
                    (contentLayout.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM
                    contentLayout.requestLayout()
                }

                checkboxSection.optionGroup.minimumHeight = animationView.height - offset
            }
        }
    }

    /**
     * Animation that updates the percentage counter and moves it along the progress bar
     */
    private class PercentageAnimation(
        private val binding: LoadingStateBinding,
        private val startProgress: Int,
        private val params: ViewGroup.MarginLayoutParams,
        private val startMargin: Int,
        private val targetMargin: Int,
        private val fragment: ProductPreWorkCreationFragment,
        private val endProgress: Int,
    ) : Animation() {
        /**
         * Linear interpolation with truncation: start 20, end 60 and interpolatedTime 0.5 give
         * 40%; a margin going from 80 to 240 is then at 160.
         */
        override fun applyTransformation(
            interpolatedTime: Float,
            transformation: Transformation,
        ) {
            val progress = startProgress + ((endProgress - startProgress) * interpolatedTime).toInt()
            binding.messageText.text = "${progress}%"
            val itemMoveDistance = targetMargin - startMargin
            params.leftMargin = startMargin + (itemMoveDistance * interpolatedTime).toInt()
            binding.messageText.requestLayout()
        }
    }

    private class ProgressBarAnimation(
        private val binding: LoadingStateBinding,
        private val startProgress: Int,
        private val fragment: ProductPreWorkCreationFragment,
        private val endProgress: Int,
    ) : Animation() {
        /**
         * Uses the same formula as the label so the bar and the percentage stay in step.
         */
        override fun applyTransformation(
            interpolatedTime: Float,
            transformation: Transformation,
        ) {
            val progress = (startProgress + ((endProgress - startProgress) * interpolatedTime).toInt())
            binding.progressBar.progress = progress
        }
    }

    private class ProgressAnimationListener(
        duration: Long,
        private val fragment: ProductPreWorkCreationFragment,
        private val newProgress: Int,
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        /**
         * Chains one more animation to the latest stored value, so updates that arrived during the
         * run collapse into a single catch-up. Only when the target is reached, or the view is
         * gone (the screen was left), is the flag cleared, which lets updateProgress start
         * animations again.
         */
        override fun onAnimationEnd(animation: Animation?) {
            // The null check stops catch-up runs once the view is destroyed, so the binding is not
            // touched after the screen is left.
            if (fragment.currentProgress != newProgress && fragment.view != null) {
                fragment.animateProgress(fragment.currentProgress)
            } else {
                fragment.progressAnimating = false
            }
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }
    }

    /**
     * Stores the minimum page count for the use-more-photos description and fills both option
     * texts; the second option shows the extra page count and the formatted price per extra page.
     */
    override fun showPrice(
        extraPages: Int,
        minimumAmountOfPages: Int,
        pricePerExtraPage: BigDecimal,
        priceCurrencyCode: String,
    ) = with(minimumAmountOfPages) {
        minimumPages = minimumAmountOfPages

        with(binding.checkboxSection) {
            secondCheckbox.run {
                title =
                    this.resources.getQuantityString(
                        R.plurals.pre_work_autofill_not_enough_photos_second_section_title,
                        extraPages,
                        "$extraPages",
                    )
                subtitle =
                    getString(
                        R.string.product_autofill_second_option_subtitle,
                        PriceFormatter.formatPrice(pricePerExtraPage, priceCurrencyCode),
                    )
            }

            firstCheckbox.run {
                title =
                    getString(R.string.product_autofill_first_option_title)
                subtitle =
                    getString(
                        R.string.product_autofill_first_option_subtitle,
                        minimumAmountOfPages,
                    )
            }
        }
    }

    /**
     * Shows a generic creation error with only the confirm button visible; because showErrorState
     * sets errorShown, confirm then navigates back.
     */
    override fun hideProgress() =
        with(requireBinding()) {
            setTitleAndSubtitle(getString(R.string.error_creating_product_title), getString(R.string.error_creating_product_message))

            confirmButton.text = getString(R.string.pre_work_review_autofill_step_button)

            confirmButton.isVisible = true
            cancelButton.isInvisible = true

            showErrorState()
        }

    /**
     * The positive button dismisses the dialog and restarts autofill through the presenter; the
     * negative button only dismisses it.
     */
    override fun showDataWillBeLostAlert() =
        with(requireContext()) {
            ConfirmationDialog(this).apply {
                header(getString(R.string.pre_work_processing_products_error_header))
                message(getString(R.string.alb_processing_products_error_message))
                positiveButton(getString(R.string.alb_processing_products_error_retry))
                negativeButton(getString(R.string.pre_work_processing_products_error_cancel_button))
                onPositiveButtonClick {
                    dismiss()
                    presenter.onStartAutofill()
                }
                onNegativeButtonClick { dismiss() }
            }.show()
        }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Does the same thing as the back press callback, for callers outside the dispatcher.
     */
    fun onBackPressedHandled() = presenter.isAnalyzing()

    /**
     * Inflated without a parent view group.
     */
    override fun createBinding() = LoadingStateBinding.inflate(layoutInflater)
}

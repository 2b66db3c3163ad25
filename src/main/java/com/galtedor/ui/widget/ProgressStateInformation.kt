/*
 * Shows one upload item's state as a line of text plus either a progress bar or a retry button.
 * Callers switch state through the four public methods, which all go through updateState. Only the
 * uploaded and uploading methods change the bar's value, so pending and failed keep whatever it
 * last showed. Clicks on retry are forwarded to retryListener.
 */
package com.galtedor.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.binding.BaseProgressStateInformationBinding
import com.xmartlabs.swissknife.core.extensions.getColorCompat
import com.xmartlabs.swissknife.core.extensions.gone
import com.xmartlabs.swissknife.core.extensions.layoutInflater
import com.xmartlabs.swissknife.core.extensions.visible
import com.galtedor.R

class ProgressStateInformation : ConstraintLayout {
    /**
     * This is initialized before the constructor body runs, so the click listener below can
     * already use it.
     */
    private val binding = BaseProgressStateInformationBinding.inflate(context.layoutInflater, this)
    var retryListener: (() -> Unit)? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        // While retryListener is null, a click does nothing.
        binding.retryButton.setOnClickListener { retryListener?.invoke() }
    }

    private fun updateState(state: State, progress: Int = 0) {
        // Only the uploading string takes an argument. For example, a progress of 42 is formatted
        // into that string.
        val description = if (state == State.UPLOADING_STATE) {
            resources.getString(state.description, progress)
        } else {
            resources.getString(state.description)
        }
        binding.percentageIndicatorTextView.setText(description)
        // Only FAILED_STATE sets showRetryButton, so failure is the one case that hides the bar
        // and turns the text red.
        if (state.showRetryButton) {
            binding.percentageProgressBar.gone()
            binding.retryButton.visible()
            binding.percentageIndicatorTextView.setTextColor(context.getColorCompat(R.color.alert_red))
        } else {
            binding.percentageProgressBar.visible()
            binding.retryButton.gone()
            binding.percentageIndicatorTextView.setTextColor(context.getColorCompat(R.color.gray))
        }
    }

    fun showFailed() {
        updateState(State.FAILED_STATE)
    }

    fun showPending() {
        updateState(State.PENDING)
    }

    fun showUploaded() {
        updateState(State.UPLOADED_STATE)
        // Forces a full bar, because the last uploading value may be below 100.
        binding.percentageProgressBar.progress = 100
    }

    fun setUpLoadingState(progress: Int) {
        updateState(State.UPLOADING_STATE, progress)
        binding.percentageProgressBar.progress = progress
    }

    /**
     * Pairs each state's string resource with whether retry is offered. showRetryButton defaults
     * to false.
     */
    private enum class State(@StringRes val description: Int, val showRetryButton: Boolean = false) {
        PENDING(R.string.cart_item_state_awaiting_upload),
        UPLOADING_STATE(R.string.cart_item_state_uploading),
        FAILED_STATE(R.string.cart_item_state_failed, showRetryButton = true),
        UPLOADED_STATE(R.string.cart_item_state_uploaded),
    }
}

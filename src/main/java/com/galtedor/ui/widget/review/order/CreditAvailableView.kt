/*
 * Shows a credit banner whose look follows one of three states worked out from two string
 * properties. Setting availableCredit or appliedCredit calls refreshCreditState, which picks the
 * state, and setState then redraws the background, text colour, label text, chevron and the two
 * buttons. Clicks on the use and remove buttons, and right-drawable touches on the label, go to
 * the optional callback. Clicks don't change the credit values, so the caller must set them again
 * for the banner to change.
 */
package com.galtedor.ui.widget.review.order

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.galtedor.binding.ViewCreditAbailableBinding
import com.galtedor.ui.utils.DrawableTouchListener
import com.xmartlabs.swissknife.core.extensions.dpToPx
import com.xmartlabs.swissknife.core.extensions.exhaustive
import com.galtedor.R

class CreditAvailableView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * setupState maps each value to a background, a text colour, a label and at most one visible
     * button.
     */
    enum class State {
        NO_CREDIT_AVAILABLE,
        USING_CREDIT,
        CREDIT_AVAILABLE_TO_USE
    }

    var callback: Callback? = null

    /**
     * Inflating with this as the parent places the layout's views directly inside this
     * ConstraintLayout. The property comes before the init block, so binding is ready when init
     * runs.
     */
    private val binding: ViewCreditAbailableBinding = ViewCreditAbailableBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Starts as NO_CREDIT_AVAILABLE, which matches both credit values being null.
     */
    private var state: State = State.NO_CREDIT_AVAILABLE

    /**
     * Every assignment recomputes and redraws the state, even if the value is the same.
     */
    var appliedCredit: String? = null
        set(value) {
            field = value
            refreshCreditState()
        }

    var availableCredit: String? = null
        set(value) {
            field = value
            refreshCreditState()
        }

    /**
     * Runs after the property initializers, so the no-credit look is drawn before any credit value
     * is set.
     */
    init {
        setPadding(padding, padding, padding, padding)
        setState(state);
        bindListeners()
    }

    private fun bindListeners() {
        binding.useButton.setOnClickListener {
            callback?.onUseClicked()
        }

        binding.removeButton.setOnClickListener {
            callback?.onRemoveClicked()
        }

        // The right-drawable touch handler returns true, so the touch counts as handled.
        binding.labelTextView.setOnTouchListener(object: DrawableTouchListener.RightDrawableTouchListener() {
            override fun onDrawableTouched(): Boolean {
                callback?.onLabelTouched()
                return true
            }
        })
    }

    /**
     * availableCredit is checked first, so appliedCredit only matters once credit is available.
     * For example, availableCredit "" with appliedCredit "5" still gives NO_CREDIT_AVAILABLE.
     */
    private fun refreshCreditState() {
        when {
            availableCredit.isNullOrEmpty() ->
                setState(State.NO_CREDIT_AVAILABLE);

            appliedCredit.isNullOrEmpty() ->
                setState(State.CREDIT_AVAILABLE_TO_USE);

            else -> setState(State.USING_CREDIT);
        }
    }

    private fun setState(value: State) {
        this.state = value;
        setupState(this.state);
    }

    /**
     * The background and text colour come from small helper functions; the when block then sets
     * the buttons, the label text and the compound drawables.
     */
    private fun setupState(state: State) {
            background = resolveBackground(state)
            binding.labelTextView.setTextColor(resolveTextColor(state))

            // The trailing let makes this when an expression, so the compiler requires a branch
            // for every State.
            when (state) {
                State.NO_CREDIT_AVAILABLE -> {
                    updateButtonVisibility(isRemoveButtonVisible = false, isUseButtonVisible = false);
                    binding.labelTextView.setText(R.string.no_credit_available)
                    // Only the no-credit state shows the chevron; the other branches pass 0 for
                    // every side to clear it.
                    binding.labelTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right_white, 0)
                }

                State.USING_CREDIT -> {
                    updateButtonVisibility(isRemoveButtonVisible = true, isUseButtonVisible = false);
                    binding.labelTextView.text = context.getString(R.string.currently_using_credit, appliedCredit)
                    binding.labelTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }

                State.CREDIT_AVAILABLE_TO_USE -> {
                    updateButtonVisibility(isRemoveButtonVisible = false, isUseButtonVisible = true);
                    binding.labelTextView.text = context.getString(R.string.credit_available, availableCredit)
                    binding.labelTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }.let { it.exhaustive }
    }

    /**
     * Gray only while USING_CREDIT, white in the other two states.
     */
    @ColorInt
    private fun resolveTextColor(state: State): Int =
            ContextCompat.getColor(context,
                    if (state == State.USING_CREDIT) R.color.gray
                    else R.color.white
            );

    /**
     * Returning null removes the background, so only CREDIT_AVAILABLE_TO_USE draws bg_card.
     */
    private fun resolveBackground(state: State): Drawable? =
            if (state == State.CREDIT_AVAILABLE_TO_USE) {
                ContextCompat.getDrawable(context, R.drawable.bg_card)
            } else {
                null
            }

    /**
     * GONE rather than INVISIBLE, so a hidden button takes no layout space.
     */
    private fun updateButtonVisibility(isRemoveButtonVisible: Boolean, isUseButtonVisible: Boolean) {
        this.binding.let {
            it.useButton.visibility = if (isUseButtonVisible) View.VISIBLE else View.GONE;
            it.removeButton.visibility = if (isRemoveButtonVisible) View.VISIBLE else View.GONE;
        }
        
    }

    companion object {
        @Px
        private val padding = 10.dpToPx
    }

    /**
     * Use and remove clicks only notify the listener; the listener updates the credit values.
     */
    interface Callback {
        fun onUseClicked()

        fun onLabelTouched()

        fun onRemoveClicked()
    }
}

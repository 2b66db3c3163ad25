package com.galtedor.ui.widget.gift

import android.content.Context
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout

import com.galtedor.binding.MergeImageTextRowBinding
import com.xmartlabs.swissknife.core.extensions.dpToPx

/**
 * A gift button which can be collapsed to its gift icon and expanded
 * back to the full layout.
 */
class GiftButtonView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    enum class State {
        EXPANDED,
        COLLAPSED
    }

    private val binding = MergeImageTextRowBinding.inflate(LayoutInflater.from(context), this)

    private var state = State.EXPANDED
    private var animating = false

    private var introDone = false
    private var clickListener: OnClickListener? = null

    init {
        binding.endIcon.setOnClickListener { collapse() }
        binding.iconImage.setOnClickListener { performToggle() }
        binding.titleText.setOnClickListener { performToggle() }
    }

    private fun performToggle() {
        when (state) {
            State.COLLAPSED -> expand()
            // When expanded, taps go to the listener from setOnClickListener. When collapsed, they
            // only expand and never reach it.
            State.EXPANDED -> clickListener?.onClick(this)
        }
    }

    /**
     * Collapse the view into an icon only layout
     */
    fun collapse() {
        // Ignored if already collapsed or animating. The state only flips in the end action, after
        // the 500 ms slide.
        if (state != State.COLLAPSED && !animating) {
            binding.contentLayout
                    .animate()
                    .translationX(((width + binding.titleText.width) - binding.endIcon.width - 11.dpToPx.toFloat()) / 2F)
                    .setDuration(500)
                    .withStartAction { animating = true }
                    .withEndAction {
                        state = State.COLLAPSED
                        animating = false
                    }
                    .start()

            // The casts assume TransitionDrawable backgrounds. Their 500 ms matches the slide, so
            // colours change in step with it.
            val buttonBackTD = binding.iconImage.background as TransitionDrawable
            val contentBackTD = binding.contentLayout.background as TransitionDrawable

            contentBackTD.startTransition(500)
            buttonBackTD.startTransition(500)
        }
    }

    /**
     * Expand the view from icon only layout to the full layout
     */
    fun expand() {
        if (state != State.EXPANDED && !animating) {
            binding.contentLayout.animate()
                    .translationX(0F)
                    .setDuration(500)
                    .withStartAction { animating = true }
                    .withEndAction {
                        state = State.EXPANDED
                        animating = false
                    }
                    .start()

            val buttonBackTD = binding.iconImage.background as TransitionDrawable
            val contentBackTD = binding.contentLayout.background as TransitionDrawable

            // Reversing undoes the startTransition from collapse and returns both backgrounds to
            // their first layer.
            contentBackTD.reverseTransition(500)
            buttonBackTD.reverseTransition(500)
        }
    }

    /**
     * Collapse the view only if its the first time.
     */
    fun collapseOnce() {
        // The flag is set even if collapse is skipped because an animation is running, so later
        // calls never retry.
        if (!introDone) {
            introDone = true
            collapse()
        }
    }

    /**
     * Set an OnClickListener to receive click events
     *
     * When the view is expanded, clicking the gift icon or text calls the
     * listener stored here; when the view is collapsed, the click will
     * [expand] the view instead.
     *
     * @param listener The OnClickListener to use. This can be null.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        // Stored instead of passed to super, so taps on the layout outside the icon and text never
        // reach the listener.
        clickListener = listener
    }

}

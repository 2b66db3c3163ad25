/*
 * Shows an inflated loading layout whose image spins around its own centre while this view is
 * visible. The constructor inflates the layout into this view and, when the first styleable
 * attribute is true, fills the whole view with half-transparent black. show() and hide() then
 * switch visibility and start or clear the spin on that same image.
 */
package com.galtedor.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import com.galtedor.R

class LoadingView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingView)

        LayoutInflater.from(context).inflate(R.layout.view_loading, this)
        // Index 0 is the first attribute declared in the LoadingView styleable, and the value is
        // false when the attribute is absent.
        val modal = typedArray.getBoolean(0, false)
        if (modal) {
            // An alpha of 128 out of 255 gives roughly 50% black behind the spinner.
            setBackgroundColor(Color.argb(128, 0, 0, 0))
        }
        typedArray.recycle()
    }

    /**
     * A new animation is built on every read, so each show() starts a fresh turn from 0°, taking
     * 1500 ms per turn and repeating until hide() clears it.
     */
    private val rotateAnimation: RotateAnimation
        get() {
            val animation = RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            animation.duration = 1500L
            animation.repeatCount = Animation.INFINITE
            return animation
        }

    fun show() {
        rotation = 0f
        isVisible = true
        val loadingAttendeeView = findViewById<ImageView>(R.id.loadingImageView)
        loadingAttendeeView.startAnimation(rotateAnimation)
    }

    fun hide() {
        val loadingAttendeeView = findViewById<ImageView>(R.id.loadingImageView)
        loadingAttendeeView.clearAnimation()
        isVisible = false
    }

}

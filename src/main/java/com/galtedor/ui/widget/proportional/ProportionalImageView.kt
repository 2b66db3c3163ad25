/*
 * Sizes an image view from one measured side and a ratio read from XML attributes. Unlike
 * ProportionalFrameLayout, it checks the height proportion before the width proportion. When
 * neither proportion is positive, the size from the superclass measurement is kept.
 */
package com.galtedor.ui.widget.proportional

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.galtedor.R

class ProportionalImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    var widthProportion = -1F
        set(value) {
            if (value != field) {
                field = value
            }
        }
    var heightProportion = -1F
        set(value) {
            if (value != field) {
                field = value
            }
        }

    init {
        // Runs even when attrs is null; the proportions then stay -1 and the superclass size is
        // kept.
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ProportionalImageView)
        if (styledAttributes.hasValue(R.styleable.ProportionalImageView_widthProportion) || styledAttributes.hasValue(R.styleable.ProportionalImageView_heightProportion)) {
            widthProportion = styledAttributes.getFloat(R.styleable.ProportionalImageView_widthProportion, -1F)
            heightProportion = styledAttributes.getFloat(R.styleable.ProportionalImageView_heightProportion, -1F)
            if (widthProportion <= 0 && heightProportion < 0) {
                throw IllegalStateException("ProportionalImageView widthProportion or heightProportion set incorrectly")
            }
        }
        styledAttributes.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        when {
            heightProportion > 0 -> {
                // A width of 300 with a heightProportion of 0.75 gives a height of 225.
                setMeasuredDimension(measuredWidth, (measuredWidth * heightProportion).toInt())
            }
            widthProportion > 0 -> {
                // A height of 200 with a widthProportion of 2 gives a width of 400.
                setMeasuredDimension((measuredHeight * widthProportion).toInt(), measuredHeight)
            }
        }
    }
}

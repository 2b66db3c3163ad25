/*
 * Sizes a frame layout from one measured side and a ratio read from XML attributes. A positive
 * width proportion sets the width from the measured height; otherwise a positive height proportion
 * sets the height from the measured width. Only the first child is remeasured to exactly the new
 * size, and measuring throws when neither proportion is positive.
 */
package com.galtedor.ui.widget.proportional

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.galtedor.R

class ProportionalFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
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
        // With no attributes both proportions stay -1, so measuring throws unless they are set in
        // code first.
        attrs?.let {
            val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ProportionalFrameLayout)
            // The attributes are read only when one of them is present; otherwise both proportions
            // keep -1.
            if (styledAttributes.hasValue(R.styleable.ProportionalFrameLayout_widthProportion) || styledAttributes.hasValue(R.styleable.ProportionalFrameLayout_heightProportion)) {
                widthProportion = styledAttributes.getFloat(R.styleable.ProportionalFrameLayout_widthProportion, -1F)
                heightProportion = styledAttributes.getFloat(R.styleable.ProportionalFrameLayout_heightProportion, -1F)
                if (widthProportion <= 0 && heightProportion < 0) {
                    throw IllegalStateException("ProportionalFrameLayout widthProportion or heightProportion set incorrectly")
                }
            }
            styledAttributes.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var newWidth = measuredWidth
        var newHeight = measuredHeight

        if (widthProportion > 0) {
            // A height of 400 with a widthProportion of 1.5 gives a width of 600.
            newWidth = (newHeight * widthProportion).toInt()
            setMeasuredDimension(newWidth, newHeight)
        } else if (heightProportion > 0) {
            // A width of 300 with a heightProportion of 0.5 gives 150. When the measured width is
            // 0, the height is divided instead: 200 gives 400.
            newHeight = (if (newWidth != 0) newWidth * heightProportion else newHeight / heightProportion).toInt()
            setMeasuredDimension(newWidth, newHeight)
        } else {
            throw IllegalStateException("ProportionalFrameLayout widthProportion or heightProportion set incorrectly")
        }

        getChildAt(0).measure(
            MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY)
        )
    }
}

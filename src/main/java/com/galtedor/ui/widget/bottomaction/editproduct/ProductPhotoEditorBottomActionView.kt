/*
 * Configures the shared two-option bottom bar for the photo editor with a header. Flip and rotate
 * fill slots 0 and 1, and both header taps and option taps are passed to the optional callback.
 */
package com.galtedor.ui.widget.bottomaction.editproduct

import android.content.Context
import android.util.AttributeSet
import com.galtedor.R

class ProductPhotoEditorBottomActionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TwoOptionBottomActionView(context, attrs, defStyleAttr) {
    override fun optionAt(index: Int): OptionItem = DesignOptions.values()[index]

    /**
     * The base constructor reads this once; if the drawable cannot be resolved, the header icon is
     * left unset.
     */
    override val headerIcon: Int
        get() = R.drawable.crop_arrow_background

    override fun hasHeader(): Boolean {
        return true
    }

    var callback: PhotoEditorCallback? = null

    /**
     * The base attaches this listener only because hasHeader returns true.
     */
    override fun onHeaderClick() {
        callback?.onHeaderClick()
    }

    override fun onOptionClick(option: OptionItem) {
        when (option) {
            DesignOptions.FLIP -> callback?.onFlip()
            DesignOptions.ROTATE -> callback?.onRotate()
        }
    }

    private enum class DesignOptions(override val title: Int, override val drawable: Int) : OptionItem {
        FLIP(R.string.flip, R.drawable.ic_flip), ROTATE(R.string.rotate, R.drawable.ic_rotate)
    }

    interface PhotoEditorCallback {
        fun onHeaderClick()
        fun onFlip()
        fun onRotate()
    }
}

/*
 * Configures the shared two-option bottom bar for design editing, with no header: the enum's order
 * fixes which action takes slot 0 or slot 1, and taps reach the optional callback.
 */
package com.galtedor.ui.widget.bottomaction.editproduct

import android.content.Context
import android.util.AttributeSet
import com.galtedor.R

class ProductEditDesignBottomActionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TwoOptionBottomActionView(context, attrs, defStyleAttr) {
    /**
     * Runs inside the base constructor, before this class's own properties are initialized, so it
     * may read only the enum.
     */
    override fun optionAt(index: Int): OptionItem = DesignOptions.values()[index]

    /**
     * While this is null, a tap on either option does nothing.
     */
    var callback: DesignCallback? = null

    override fun onOptionClick(option: OptionItem) {
        when (option) {
            DesignOptions.ADD_TEXT -> callback?.onAddText()
            DesignOptions.ADD_STICKER -> callback?.onAddSticker()
        }
    }

    override fun hasHeader(): Boolean {
        return false
    }

    private enum class DesignOptions(override val title: Int, override val drawable: Int) : OptionItem {
        ADD_TEXT(R.string.add_text, R.drawable.ic_text), ADD_STICKER(R.string.add_sticker, R.drawable.ic_sticker)
    }

    interface DesignCallback {
        fun onAddText()
        fun onAddSticker()
    }
}

/*
 * Configures the shared two-option bottom bar for photo editing. By enum order, crop sits in slot
 * 0 and remove in slot 1, and taps on either are forwarded to the optional callback.
 */
package com.galtedor.ui.widget.bottomaction.editproduct

import android.content.Context
import android.util.AttributeSet
import com.galtedor.R

class ProductEditPhotoBottomActionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TwoOptionBottomActionView(context, attrs, defStyleAttr) {
    override fun optionAt(index: Int): OptionItem = EditPhotoOptions.values()[index]

    var callback: EditPhotoCallback? = null

    /**
     * The base binds only this view's own enum constants, so this when needs no else branch, and
     * any other item would simply be ignored.
     */
    override fun onOptionClick(option: OptionItem) {
        when (option) {
            EditPhotoOptions.CROP -> callback?.onCrop()
            EditPhotoOptions.REMOVE -> callback?.onRemove()
        }
    }

    /**
     * Without a header, the base setup shows both options and hides the header.
     */
    override fun hasHeader(): Boolean {
        return false
    }

    interface EditPhotoCallback {
        fun onCrop()
        fun onRemove()
    }

    private enum class EditPhotoOptions(override val title: Int, override val drawable: Int) : OptionItem {
        CROP(R.string.crop, R.drawable.crop_arrow_background), REMOVE(R.string.remove, R.drawable.close_icon)
    }
}

/*
 * Shows a phone-number text field with an extra image inserted right after the start icon, with
 * the prefix text stretched to full height and centred so it lines up with the image. The image
 * view is built when the property is initialised, which happens before the init block runs, so it
 * already exists when the init block inserts it. Callers fill it through Coil with loadImage and
 * attach a click handler to it.
 */
package com.galtedor.ui.widget.input

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.Px
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import coil.load
import coil.request.Disposable
import com.xmartlabs.swissknife.core.extensions.dpToPx
import com.galtedor.R

class PhoneTextFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = R.attr.textInputStyle
) : TextFieldView(context, attrs, defStyle) {

    /**
     * Must stay declared above the init block, because property initialisers and init blocks run
     * in source order.
     */
    private val iconView = createIconView()

    init {
        addIconView()
        configurePrefixView()
    }

    private fun configurePrefixView() {
        // Full height plus centred gravity puts the prefix text on the same vertical centre as the
        // inserted icon.
        val prefixView = findViewById<AppCompatTextView>(R.id.textinput_prefix_text)
        prefixView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        prefixView.gravity = Gravity.CENTER
    }

    private fun addIconView() {
        val startImage = findViewById<ImageView>(R.id.text_input_start_icon)
        val parent = startImage.parent as LinearLayout
        // Inserting at the start icon's index plus one places the image directly after it in the
        // same row. The cast requires the start icon's parent to be a LinearLayout.
        parent.addView(iconView, parent.indexOfChild(startImage) + 1)
    }

    private fun createIconView(): ImageView =
        AppCompatImageView(context).apply {
            // The size and margins come from the companion's dp constants, which are converted to
            // pixels once, when the companion is initialised.
            val params = LinearLayout.LayoutParams(
                ICON_WIDTH,
                ICON_HEIGHT
            )
            params.gravity = Gravity.CENTER
            params.leftMargin = ICON_MARGIN
            params.topMargin = ICON_MARGIN
            params.rightMargin = ICON_RIGHT_MARGIN
            params.bottomMargin = ICON_MARGIN
            layoutParams = params
        }

    /**
     * The returned Disposable lets the caller cancel the load, for example when the view is
     * recycled.
     */
    fun loadImage(image: String?): Disposable =
        iconView.load(image)

    fun setImageClickListener(listener: View.OnClickListener?) {
        iconView.setOnClickListener(listener)
    }

    companion object {
        @Px
        private val ICON_WIDTH = 30.dpToPx

        @Px
        private val ICON_HEIGHT = 21.dpToPx

        @Px
        private val ICON_MARGIN = 5.dpToPx

        @Px
        private val ICON_RIGHT_MARGIN = 20.dpToPx
    }
}

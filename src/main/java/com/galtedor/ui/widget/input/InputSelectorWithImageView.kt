/*
 * Selector row with a text label and an icon loaded from a URL. The init block inflates
 * view_input_selector_with_image into this layout. The accessors look up their views on each call
 * by the platform IDs text1 and icon, since the imported R is android.R.
 */
package com.galtedor.ui.widget.input

import android.R
import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import coil.imageLoader
import coil.request.ImageRequest

class InputSelectorWithImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(
    ContextThemeWrapper(context, com.galtedor.R.style.Widget_Galtedor_InputSelectorWithImage),
    attrs,
    defStyleAttr
) {

    fun setText(value: CharSequence) {
        findViewById<TextView>(android.R.id.text1).text = value
    }

    fun getText(): CharSequence {
        return findViewById<TextView>(android.R.id.text1).text
    }

    /**
     * Coil loads the URL asynchronously into the icon through the context's shared image loader; a
     * null url is passed unchanged to the request.
     */
    fun setDrawableFromUrl(url: String?) {
        val iconImageView = findViewById<ImageView>(R.id.icon)

        val imageLoader = iconImageView.context.imageLoader

        val request = ImageRequest.Builder(iconImageView.context)
            .data(url)
            .target(iconImageView)
            .build()

        imageLoader.enqueue(request)
    }

    init {
        LayoutInflater.from(this.context).inflate(
            com.galtedor.R.layout.view_input_selector_with_image,
            this,
            true
        )
    }
}

/*
 * Display operations driven by the presenter. Mode, text, background and sticker option are set
 * when starting, while font name, font color and editability are pushed again after every change.
 */
package com.galtedor.ui.screens.home.editor.album.covertextbox

import androidx.annotation.ColorInt
import com.galtedor.ui.screens.base.BaseView
import com.galtedor.ui.widget.textsticker.TextStickerOption

interface EditCoverTextBoxView : BaseView {

    fun setMode(mode: EditCoverMode)

    fun setText(text: String)

    fun setFontName(fontName: String)

    fun setFontColor(@ColorInt color: Int)

    fun setStickerOption(option: TextStickerOption)

    fun setBackgroundColor(@ColorInt color: Int)

    fun setTextEditable(editable: Boolean)
}

/*
 * Declares what the cover text box presenter must handle: picking an option tab, changes to font,
 * color and text, and three ways of closing. It also declares the state that carries text, font
 * name and a packed color int across recreation.
 */
package com.galtedor.ui.screens.home.editor.album.covertextbox

import androidx.annotation.ColorInt
import com.galtedor.domain.model.color.Color
import com.galtedor.ui.screens.base.MvpPresenter

interface EditCoverTextBoxContract : MvpPresenter<EditCoverTextBoxView, EditCoverTextBoxContract.EditCoverTextBoxState> {

    fun onEditOptionSelected()
    fun onEditClicked()
    fun onFontOptionSelected()
    fun onColorOptionSelected()

    fun onFontSelected(name: String)
    fun onColorSelected(color: Color)
    fun onTextChanged(text: String)

    fun onConfirm()
    fun onCancel()
    fun onDismiss()

    interface EditCoverTextBoxState : MvpPresenter.MvpState {

        var text: String

        var fontName: String

        @get:ColorInt
        @setparam:ColorInt
        var fontColor: Int
    }
}

/*
 * The editor's outcome, read from the shared view model. Success carries the edited values, while
 * Cancel and Dismiss carry nothing.
 */
package com.galtedor.ui.screens.home.editor.album.covertextbox

import androidx.annotation.ColorInt

sealed class EditCoverTextBoxResult {
    data class Success(val text: String, val fontName: String, @ColorInt val color: Int) : EditCoverTextBoxResult()
    object Cancel : EditCoverTextBoxResult()
    object Dismiss : EditCoverTextBoxResult()
}

/*
 * Copies the editor state to and from a Bundle across recreation. It uses its own keys,
 * "font_name" and "text_color", which differ from the navigation argument keys.
 */
package com.galtedor.ui.screens.home.editor.album.covertextbox

import android.os.Bundle
import com.syrabex.android.mvp.ViewStateStorage

class EditCoverTextBoxStateProvider : ViewStateStorage<EditCoverTextBoxContract.EditCoverTextBoxState> {

    override fun getInitialState() = EditCoverTextBoxStateImpl()

    override fun restoreState(bundle: Bundle?): EditCoverTextBoxContract.EditCoverTextBoxState? {
        // Returning null for a missing bundle leaves the presenter with its constructor values
        // instead of the empty defaults below.
        if (bundle == null) {
            return null
        }
        return EditCoverTextBoxStateImpl().apply {
            text = bundle.getString("text", "")
            fontName = bundle.getString("font_name", "")
            // A missing key reads as an empty string or 0, so a partial bundle produces blank
            // values rather than failing.
            fontColor = bundle.getInt("text_color", 0)
        }
    }

    override fun saveState(state: EditCoverTextBoxContract.EditCoverTextBoxState, bundle: Bundle) = with(state) {
        bundle.putString("text", text)
        bundle.putString("font_name", fontName)
        bundle.putInt("text_color", fontColor)
    }

    class EditCoverTextBoxStateImpl : EditCoverTextBoxContract.EditCoverTextBoxState {
        override var text = ""
        override var fontName = ""
        override var fontColor = 0
    }
}

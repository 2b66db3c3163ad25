/*
 * Dialog key listener that consumes every back-key event, both down and up, and leaves all other
 * keys unhandled.
 */
package com.galtedor.ui.screens.dialog

import android.content.DialogInterface
import android.view.KeyEvent

internal object BackKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean = KeyEvent.KEYCODE_BACK == event.keyCode
}

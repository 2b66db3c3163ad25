/*
 * An EditText that can refuse drag-and-drop and reports the Back key release to a listener before
 * the input method handles it. The drag flag is checked only when a drag starts.
 */
package com.galtedor.ui.widget.textsticker

import android.content.Context
import android.view.DragEvent
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

internal class StickerEditText(context: Context) : AppCompatEditText(context) {

    private var acceptDragAndDrop = true

    fun setAcceptDragAndDrop(acceptDragAndDrop: Boolean) {
        this.acceptDragAndDrop = acceptDragAndDrop
    }

    private var imeBackListener : StickerImeBackListener? = null

    interface StickerImeBackListener {
        fun onImeBack(editText: StickerEditText)
    }

    fun getImeBackListener(): StickerImeBackListener? = imeBackListener

    fun setImeBackListener(listener : StickerImeBackListener?){
        imeBackListener = listener
    }

    /**
     * Returning false for ACTION_DRAG_STARTED means Android sends no later events of that drag to
     * this view; every other action goes to super unchanged.
     */
    override fun onDragEvent(event: DragEvent): Boolean =
            if (event.action == DragEvent.ACTION_DRAG_STARTED)
                acceptDragAndDrop && super.onDragEvent(event)
            else
                super.onDragEvent(event)

    /**
     * The listener is only notified: super still receives the event, so the listener cannot
     * consume Back.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if(event.keyCode == KeyEvent.KEYCODE_BACK
                && KeyEvent.ACTION_UP == event.action){
            imeBackListener?.onImeBack(this)
        }
        return super.onKeyPreIme(keyCode, event)
    }

}

package com.galtedor.ui.screens.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.view.Window

/**
 * Message dialog over a MessageDialogView: a title, a description and up to two buttons. It shows
 * itself when built; the subclass and the caller fill it in right after, in the same frame.
 * Cancelable means that back and a touch outside close it.
 */
open class BaseDialog(context: Context, cancelable: Boolean = false) : Dialog(context) {

    val contentView: MessageDialogView = MessageDialogView(context)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(contentView)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        // Title and second button stay hidden until they are given.
        contentView.title = null
        contentView.secondaryButtonText = null
        show()
    }

    fun getMessageView(): MessageDialogView = contentView

    /**
     * Null hides the title.
     */
    override fun setTitle(title: CharSequence?) {
        contentView.title = title?.toString()
    }

    fun setMessage(message: String) {
        contentView.description = message
    }

    fun setPositiveButtonText(text: String) {
        contentView.primaryButtonText = text
    }

    /**
     * Null hides the second button.
     */
    fun setNegativeButtonText(text: String?) {
        contentView.secondaryButtonText = text
    }

    fun setPositiveClickListener(action: () -> Unit) {
        contentView.primaryButtonClickListener = action
    }

    fun setNegativeClickListener(action: () -> Unit) {
        contentView.secondaryButtonClickListener = action
    }
}

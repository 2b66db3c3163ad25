package com.galtedor.ui.screens.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.view.Window

/**
 * Dialog over a TextInputDialogView that asks for one line of text; the message is the field's
 * hint. It shows itself when built, and the callback fills it in. The positive button stays
 * disabled while the text is blank.
 */
class TitleInputDialog(
    context: Context,
    cancelable: Boolean = false,
    callback: (TitleInputDialog.() -> Unit)? = null
) : Dialog(context) {

    private val contentView = TextInputDialogView(context)

    var title: String?
        get() = contentView.title
        set(value) {
            contentView.title = value
        }

    var message: String?
        get() = contentView.inputFieldHint
        set(value) {
            contentView.inputFieldHint = value
        }

    var inputText: String
        get() = contentView.inputFieldText
        set(value) {
            contentView.inputFieldText = value
        }

    var positiveText: String
        get() = contentView.primaryButtonText
        set(value) {
            contentView.primaryButtonText = value
        }

    /**
     * Null hides the button.
     */
    var negativeText: String?
        get() = contentView.secondaryButtonText
        set(value) {
            contentView.secondaryButtonText = value
        }

    var positiveAction: (() -> Unit)?
        get() = contentView.primaryButtonClickListener
        set(value) {
            contentView.primaryButtonClickListener = value
        }

    var negativeAction: (() -> Unit)?
        get() = contentView.secondaryButtonClickListener
        set(value) {
            contentView.secondaryButtonClickListener = value
        }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(contentView)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        contentView.title = null
        contentView.secondaryButtonText = null
        show()
        callback?.invoke(this)
    }
}

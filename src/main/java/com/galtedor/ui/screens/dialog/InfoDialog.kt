package com.galtedor.ui.screens.dialog

import android.content.Context

/**
 * Message dialog with a single confirm button; it shows itself and the callback fills it in.
 */
class InfoDialog(
    context: Context,
    dismissable: Boolean = false,
    callback: ((InfoDialog) -> Unit)? = null
) : BaseDialog(context, dismissable) {

    init {
        callback?.invoke(this)
    }

    fun setConfirmText(text: String) = setPositiveButtonText(text)

    fun setConfirmAction(action: () -> Unit) = setPositiveClickListener(action)
}

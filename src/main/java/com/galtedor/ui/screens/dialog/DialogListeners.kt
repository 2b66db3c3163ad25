package com.galtedor.ui.screens.dialog

import android.app.Dialog
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment

/**
 * Hosts of a [SimpleDialogFragment] (its target fragment, parent fragment or activity) hear of its
 * buttons, dismissal and cancel through these.
 */
interface OnDialogItemClickListener {
    /**
     * which is DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    fun onItemClick(dialogFragment: DialogFragment, dialog: Dialog?, which: Int)
}

interface OnDialogDismissListener {
    fun onDismiss(dialogFragment: DialogFragment, dialog: DialogInterface)
}

interface OnDialogConfirmListener {
    fun onConfirm(dialogFragment: DialogFragment, dialog: DialogInterface)
}

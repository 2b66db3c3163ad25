/*
 * A confirmation dialog preset with the ladies-print title, description and primary button text,
 * whose primary button only closes it.
 */
package com.galtedor.ui.screens.dialog.projects.options

import android.content.Context
import com.galtedor.R
import com.galtedor.ui.screens.dialog.ConfirmationDialog

class LadiesPrintInformationDialogModalView(
    context: Context,
    cancelable: Boolean = false,
    listener: ((ConfirmationDialog) -> Unit)? = null
) : ConfirmationDialog(context, cancelable, callback = listener) {

    init {
        title = context.getString(R.string.ladies_print_info_title)
        description = context.getString(R.string.ladies_print_info_description)
        primaryButtonText = context.getString(R.string.ladies_print_info_primary_button)
        // The constructor's listener is handed to the base class as callback. This action itself
        // only dismisses.
        setPrimaryButtonAction { dismiss() }
    }
}

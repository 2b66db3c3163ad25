package com.galtedor.ui.screens.dialog

import android.content.Context
import com.galtedor.App
import com.galtedor.R
import com.galtedor.ui.widget.ButtonWithShadowSupport

class NotInternetConnectionDialog(context: Context, cancellable: Boolean = false, showRetry: Boolean) : ConfirmationDialog(context, cancellable) {

    init {
        contentView.findViewById<ButtonWithShadowSupport>(R.id.primaryButton)
            .setButtonType(ButtonWithShadowSupport.ButtonType.THIRD)

        setMessage(App.instance.getString(R.string.error_internet_connection))
        // With retry, the positive click is left for the caller and Cancel only dismisses. Without
        // retry, the single Close button dismisses.
        if (showRetry) {
            setPositiveButton(App.instance.getString(R.string.error_internet_connection_retry))
            setNegativeButton(App.instance.getString(R.string.qom_label_cancel))

            setNegativeClick { dismiss() }
        } else {
            setPositiveButton(App.instance.getString(R.string.modal_button_close))

            setPositiveClick { dismiss() }
        }
    }
}

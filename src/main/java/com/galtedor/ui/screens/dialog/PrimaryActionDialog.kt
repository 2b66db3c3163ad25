/*
 * Confirmation dialog whose primary button is set to the PRIMARY type after the base constructor
 * runs, overriding whatever alertMode chose.
 */
package com.galtedor.ui.screens.dialog

import android.content.Context
import com.galtedor.R
import com.galtedor.ui.widget.ButtonWithShadowSupport

class PrimaryActionDialog @JvmOverloads constructor(context: Context, alertMode: Boolean = false) : ConfirmationDialog(context, alertMode){

    init {
        getMessageView().findViewById<ButtonWithShadowSupport>(R.id.primaryButton).applyButtonType(ButtonWithShadowSupport.ButtonType.PRIMARY)
    }
}

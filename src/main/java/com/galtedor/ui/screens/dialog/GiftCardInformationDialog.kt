/*
 * Shows a styled gift card information dialog that closes on its close button, a back press or a
 * touch outside.
 */
package com.galtedor.ui.screens.dialog

import com.galtedor.R
import android.os.Bundle
import android.view.View
import com.galtedor.ui.screens.base.BaseBindingDialogFragment
import com.galtedor.databinding.DialogGiftCardInformationBinding

class GiftCardInformationDialog:BaseBindingDialogFragment<DialogGiftCardInformationBinding>() {
    override fun inflateBinding(): DialogGiftCardInformationBinding =
        DialogGiftCardInformationBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // dialog theme style resource
        setStyle(STYLE_NORMAL, R.style.Dialog_Galtedor_GiftCardInformation)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireDialog throws IllegalStateException when the fragment is not shown as a dialog.
        requireDialog().apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
        contentViewBinding.closeButton.setOnClickListener(::dismissDialog)
    }

    private fun dismissDialog(v: View) = dismiss()
}

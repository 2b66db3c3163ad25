/*
 * Sets up a fixed success dialog for a redeemed gift card; its positive button is labelled for
 * viewing orders, but its click listener only dismisses the dialog.
 */
package com.galtedor.ui.screens.dialog.giftcards

import android.content.Context
import com.galtedor.R
import com.galtedor.ui.screens.dialog.BaseDialog

class GiftCardRedeemedSuccessDialog(
    context: Context,
) : BaseDialog(context, true) {

    init {
        setTitle(context.getString(R.string.redeem_gift_card_success_title))
        setMessage(context.getString(R.string.redeem_gift_card_success_message))
        setPositiveButtonText(context.getString(R.string.redeem_gift_card_success_view_orders))
        setPositiveClickListener { dismiss() }
    }
}

/*
 * Chooses the message of a gift card redemption error dialog from the concrete API exception type,
 * under a fixed error title, with a single OK button that dismisses it.
 */
package com.galtedor.ui.screens.dialog.giftcards

import android.content.Context
import com.galtedor.R
import com.galtedor.domain.exception.api.GaltedorApiException
import com.galtedor.domain.exception.api.GiftCardAlreadyRedeemedException
import com.galtedor.domain.exception.api.GiftCardExpiredException
import com.galtedor.domain.exception.api.GiftCardNotActiveException
import com.galtedor.ui.screens.dialog.BaseDialog

class GiftCardRedeemedErrorDialog(
    context: Context, error: GaltedorApiException,
) : BaseDialog(context, true) {

    init {
        // The first matching subtype wins; any other GaltedorApiException, such as the base type
        // itself, falls back to the generic redemption error text.
        val message = when (error) {
            is GiftCardAlreadyRedeemedException -> context.getString(R.string.redeem_gift_card_already_redeemed)
            is GiftCardExpiredException -> context.getString(R.string.redeem_gift_card_expired)
            is GiftCardNotActiveException -> context.getString(R.string.redeem_gift_card_not_active)
            else -> context.getString(R.string.redeem_gift_card_error)
        }

        setTitle(context.getString(R.string.redeem_gift_card_redeem_error_title))
        setMessage(message)
        setPositiveButtonText(context.getString(R.string.ui_ok_buttonTitle))
        setPositiveClickListener { dismiss() }
    }
}

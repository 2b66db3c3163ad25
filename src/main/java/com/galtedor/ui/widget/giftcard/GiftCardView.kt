/*
 * Displays a gift card's amount, message, sender and receiver, each setter writing its text
 * straight into the inflated binding. setVisibleDataViews shows or hides the message and the
 * sender and receiver rows with their captions, but never the amount, which keeps its visibility.
 */
package com.galtedor.ui.widget.giftcard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import com.galtedor.R
import com.galtedor.databinding.GiftCardBinding
import com.galtedor.ui.utils.hideView
import com.galtedor.ui.utils.showView

class GiftCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = R.attr.cardViewStyle
): CardView(context, attrs, defStyle) {
    private val binding = GiftCardBinding.inflate(LayoutInflater.from(context), this)

    fun setAmount(amount: String) {
        binding.amount.text = amount
    }

    fun setCardMessage(cardMessage: String) {
        binding.message.text = cardMessage
    }

    fun setReceiver(receiver: String) {
        binding.details.receiver.text = receiver
    }

    fun setSender(sender: String) {
        binding.details.sender.text = sender
    }

    fun setVisibleDataViews(visible: Boolean) {
        binding.run {
            listOf(message, details.senderCaption, details.receiverCaption, details.sender, details.receiver).forEach {
                if (visible) showView(it) else hideView(it)
            }
        }
    }
}

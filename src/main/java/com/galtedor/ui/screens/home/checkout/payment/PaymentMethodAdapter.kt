/*
 * Lists the checkout payment methods and, only for cash on delivery, shows the total extra charge
 * with its handling-fee and VAT breakdown. The three price properties are set from outside, and
 * each assignment rebinds every row, so the view holders read the current values on each bind.
 */
package com.galtedor.ui.screens.home.checkout.payment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.galtedor.R
import com.galtedor.databinding.ItemPaymentBinding
import com.galtedor.device.extensions.toFormattedFloat
import com.galtedor.domain.exception.InvalidPaymentMethodException
import com.galtedor.app.price.PriceFormatter.formatPrice
import com.galtedor.ui.screens.base.ClickableListAdapter
import com.galtedor.ui.screens.base.ViewBindingViewHolder
import com.galtedor.ui.screens.base.getDrawable
import com.galtedor.ui.screens.base.resources
import com.galtedor.ui.screens.base.getString
import com.xmartlabs.swissknife.core.extensions.exhaustive
import com.xmartlabs.swissknife.core.extensions.gone
import com.xmartlabs.swissknife.core.extensions.invisible
import com.xmartlabs.swissknife.core.extensions.visible
import java.math.BigDecimal
import kotlin.properties.Delegates

class PaymentMethodAdapter(private val currencyCode: String) : ClickableListAdapter<UiPaymentSystem, PaymentMethodAdapter.PaymentViewHolder>() {
    /**
     * Each of the three price properties calls notifyDataSetChanged on every assignment, even an
     * unchanged one.
     */
    var cashOnDeliveryPrice: BigDecimal by Delegates.observable(BigDecimal.ZERO) { _, _, _ ->
        notifyDataSetChanged()
    }
    var vatValue: Float by Delegates.observable(0f) { _, _, _ ->
        notifyDataSetChanged()
    }
    var vatPrice: BigDecimal by Delegates.observable(BigDecimal.ZERO) { _, _, _ ->
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
        return PaymentViewHolder(ItemPaymentBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * An inner class, so bind can read the adapter's currencyCode and price fields directly.
     */
    inner class PaymentViewHolder(viewBinding: ItemPaymentBinding) : ViewBindingViewHolder<ItemPaymentBinding>(viewBinding) {

        fun bind(item: UiPaymentSystem) {
            with(binding) {
                icon.setImageDrawable(item.paymentIcon?.let { getDrawable(it) })
                text1.text = getString(item.paymentName)
                (when (item) {
                    // As an expression with no else branch, this when must name every
                    // UiPaymentSystem value, so adding one fails to compile until it is handled
                    // here.
                    UiPaymentSystem.CASH -> {
                        // Shows fee plus VAT; for example, a fee of 2.000 and VAT of 0.500 appear
                        // as one formatted 2.500 in the adapter's currency.
                        codPrice.text = resources.getString(R.string.checkout_payment_cash_on_delivery, formatPrice(cashOnDeliveryPrice.plus(vatPrice), currencyCode))
                        if (vatValue > 0) {
                            vatInformation.apply {
                                text = this@PaymentViewHolder.resources.getString(R.string.payment_vat_on_delivery, vatValue.toFormattedFloat(), formatPrice(vatPrice, currencyCode))
                                vatInformation.visible()
                            }
                        } else {
                            vatInformation.gone()
                        }
                        // compareTo is used instead of equals, so a zero of any scale, such as
                        // 0.00, hides the fee line.
                        if (cashOnDeliveryPrice.compareTo(BigDecimal.ZERO) > 0) {
                            handlingFee.apply {
                                text = this@PaymentViewHolder.resources.getString(R.string.checkout_payment_cash_on_delivery_additional_price, formatPrice(cashOnDeliveryPrice, currencyCode))
                                handlingFee.visible()
                            }
                        } else {
                            handlingFee.gone()
                        }
                        codPrice.visible()
                    }
                    UiPaymentSystem.PAYPAL, UiPaymentSystem.TAP_KNET, UiPaymentSystem.TAP_CREDIT_CARD -> {
                        // Made invisible rather than gone, so the row keeps the price line's space
                        // while the fee and VAT lines collapse.
                        codPrice.invisible()
                        handlingFee.gone()
                        vatInformation.gone()
                    }
                    // Binding a CREDIT item throws, so the submitted list must not contain it.
                    UiPaymentSystem.CREDIT -> throw InvalidPaymentMethodException()
                }).exhaustive
            }
        }
    }
}

/*
 * Fills a vertical order price breakdown from a single Order. Each price row goes through
 * setSummaryField, which sets the row's text and hides the row when the amount is within half a
 * cent of zero. The addons row can be shown again afterwards when gift wrapping, ladies print or
 * free cash on delivery applies. The savings rows, divider and footer line are shown only when
 * discount plus credit is positive.
 */
package com.galtedor.ui.widget.review.order

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.galtedor.R
import com.galtedor.binding.OrderSummaryBinding
import com.galtedor.device.extensions.isZero
import com.galtedor.device.extensions.toFormattedFloat
import com.galtedor.device.extensions.valueOrZero
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.internalAddonsPrice
import com.galtedor.domain.model.order.isUsingGiftWrappingAddon
import com.galtedor.domain.model.order.isUsingLadiesPrintAddon
import com.galtedor.domain.model.order.itemsPrice
import com.galtedor.domain.model.order.vatPrice
import com.galtedor.app.price.PriceFormatter
import com.xmartlabs.swissknife.core.extensions.gone
import com.xmartlabs.swissknife.core.extensions.visible
import java.math.BigDecimal

class OrderSummaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val binding = OrderSummaryBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = LinearLayout.VERTICAL
    }

    /**
     * Any amount whose absolute value is 0.005 or less hides the row, so 0.004 and -0.004 are
     * hidden and 0.01 is shown. The price text is set in both cases.
     */
    private fun setSummaryField(view: OrderSummaryFieldView, currencyCode: String, price: BigDecimal) {
        view.visibility = if (price.abs() <= VISIBILITY_THRESHOLD) View.GONE else View.VISIBLE
        view.priceText = PriceFormatter.formatPrice(price, currencyCode)
    }

    fun setupOrderPriceInformation(order: Order) {
        // The currency is taken from the first order item, so first() throws if the order has no
        // items.
        val currencyCode = order.orderItems.first().currencyCode

        // A null order price throws here, before any row is filled.
        binding.footerValueText.text = order.price!!.let {
            PriceFormatter.formatPrice(it, currencyCode)
        }

        binding.pricingSummary.let {
            setSummaryField(it, currencyCode, order.itemsPrice)
        }

        binding.deliveryDetailsSummary.let {
            setSummaryField(it, currencyCode, order.deliveryPrice.valueOrZero)
        }

        binding.layoutSummary.let {
            // Delivery is subtracted because it has its own row. For example, internal addons of
            // 12.00 and delivery of 5.00 leave 7.00.
            val addonsPrice = order.internalAddonsPrice - order.deliveryPrice.valueOrZero
            setSummaryField(it, currencyCode, addonsPrice)
        }

        val usingGiftWrappingAddon = order.isUsingGiftWrappingAddon()
        val usingLadiesPrintAddon = order.isUsingLadiesPrintAddon()
        // This is true only when cash on delivery is chosen and its fee is exactly zero.
        val isCashOnDelivery = order.cashOnDelivery && order.cashOnDeliveryPrice.isZero()

        binding.acceptanceText.apply {
            visibility = if (usingGiftWrappingAddon) View.VISIBLE else View.GONE
        }

        binding.cancellationText.apply {
            visibility = if (usingLadiesPrintAddon) View.VISIBLE else View.GONE
        }

        binding.commentsText.apply {
            visibility = if (isCashOnDelivery) View.VISIBLE else View.GONE
        }

        // This must run after the addons row is filled, because it forces that row visible even
        // when its amount was hidden as near zero. It never hides the row.
        if (usingGiftWrappingAddon || usingLadiesPrintAddon || isCashOnDelivery) {
            binding.layoutSummary.visible()
        }

        binding.paymentDetailsSummary.let {
            setSummaryField(it, currencyCode, order.cashOnDeliveryPrice)
        }

        binding.selectedPageFormatSummary.let {
            // The VAT row title includes the formatted VAT rate from the order.
            val vatText = resources.getString(R.string.order_summary_vat, order.vat.toFormattedFloat())
            it.setTitle(vatText)
            setSummaryField(it, currencyCode, order.vatPrice)
        }

        // For example, a discount of 3 and a credit of 2 give a footer total of 5, with rows of -3
        // and -2. Each row is still hidden if its own amount is near zero.
        val totalSavings = order.discountPrice.valueOrZero + order.creditPrice.valueOrZero
        if (totalSavings > BigDecimal.ZERO) {
            binding.divider.visible()
            binding.footerTotalText.run {
                visible()
                text = this@OrderSummaryView.context.getString(R.string.order_summary_credit_amount, PriceFormatter.formatPrice(totalSavings, currencyCode))
            }
            binding.selectedPageFormatVolumeSummary.let {
                setSummaryField(it, currencyCode, order.discountPrice.valueOrZero.negate())
            }
            binding.totalSummary.let {
                setSummaryField(it, currencyCode, order.creditPrice.valueOrZero.negate())
            }
        } else {
            binding.run {
                selectedPageFormatVolumeSummary.gone()
                totalSummary.gone()
                footerTotalText.gone()
                divider.gone()
            }
        }
    }

    companion object {
        /**
         * Built from a string so the threshold is exactly 0.005 rather than the binary expansion
         * of the double.
         */
        private val VISIBILITY_THRESHOLD = BigDecimal(0.005.toString())
    }
}

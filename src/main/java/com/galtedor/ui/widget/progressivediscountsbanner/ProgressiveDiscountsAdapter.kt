/*
 * Renders each discount step as one text row. Unlocked steps get a check icon, bold text and a
 * completed message. Locked steps get a suggestion icon, normal text and a message naming the
 * amount still to add. Percentage discounts go through a shared DecimalFormat, and price amounts
 * go through PriceFormatter with the step's currency.
 */
package com.galtedor.ui.widget.progressivediscountsbanner

import android.graphics.Typeface
import android.text.BidiFormatter
import android.view.LayoutInflater
import android.view.ViewGroup
import com.galtedor.R
import com.galtedor.binding.TextViewBinding
import com.galtedor.app.price.PriceFormatter
import com.galtedor.ui.screens.base.ClickableListAdapter
import com.galtedor.ui.screens.base.ViewBindingViewHolder
import com.galtedor.ui.screens.base.resources
import java.text.DecimalFormat

class ProgressiveDiscountsAdapter :
    ClickableListAdapter<ProgressiveDiscountStepInfo, ProgressiveDiscountsAdapter.ViewHolder>(DiscountStepDiffCallback()) {

    inner class ViewHolder(viewBinding: TextViewBinding) : ViewBindingViewHolder<TextViewBinding>(viewBinding) {
        fun bind(item: ProgressiveDiscountStepInfo) {
            // Four strings cover the unlocked or locked state crossed with percentage or fixed
            // type. Every branch sets the text, icon and typeface because holders are reused for
            // other steps.
            if (item.isUnlocked) {
                if (item.type == DiscountType.PERCENTAGE) {
                    // BidiFormatter wraps the number so it keeps its own direction inside
                    // right-to-left strings.
                    binding.textView.text = resources
                        .getString(R.string.completed_the_discount_pcnt, BidiFormatter.getInstance().unicodeWrap(decimalFormat.format(item.discount)))
                } else {
                    binding.textView.text = resources
                        .getString(R.string.completed_the_discount_val, PriceFormatter.formatPrice(item.discount, item.currencyCode))
                }
                binding.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_in_check, 0, 0, 0)
                // Bold is derived from the current typeface, so the locked branch below has to
                // reset it.
                binding.textView.setTypeface(binding.textView.typeface, Typeface.BOLD)
            } else {
                if (item.type == DiscountType.PERCENTAGE) {
                    // Steps built by the mapper carry a non-null remaining, which is above zero
                    // here: for example, 30 left to add for a 10% step.
                    binding.textView.text = resources
                        .getString(
                            R.string.add_and_get_discount_pcnt,
                            PriceFormatter.formatPrice(item.remaining!!, item.currencyCode),
                            BidiFormatter.getInstance().unicodeWrap(decimalFormat.format(item.discount))
                        )
                } else {
                    binding.textView.text = resources
                        .getString(
                            R.string.add_and_get_discount_val,
                            PriceFormatter.formatPrice(item.remaining!!, item.currencyCode),
                            PriceFormatter.formatPrice(item.discount, item.currencyCode)
                        )
                }
                // Typeface.create with NORMAL clears any bold that a recycled holder carries over
                // from an unlocked step.
                binding.textView.setTypeface(Typeface.create(binding.textView.typeface, Typeface.NORMAL))
                binding.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_suggestion_point, 0, 0, 0)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The base adapter's own binding runs before the step text is set.
        super.onBindViewHolder(holder, position)
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = TextViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    companion object {
        /**
         * Drops trailing zeros and keeps at most two decimals, so 12.50 shows as 12.5 and 15.00 as
         * 15.
         */
        private val decimalFormat = DecimalFormat("0.##")
    }
}

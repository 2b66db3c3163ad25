/*
 * A labelled price row that shows a title in the first text view and a price in the second, both
 * from an inflated two-text binding. The title comes from the layout attribute when the view is
 * built, or later from setTitle; callers set the price through priceText.
 */
package com.galtedor.ui.widget.review.order

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.galtedor.R
import com.galtedor.binding.DualTextBinding
import java.text.DecimalFormat
import kotlin.properties.Delegates

class OrderSummaryFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    private val binding = DualTextBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Each assignment, even of an equal string, copies the new value into the second text; the
     * initial empty string is never written to the view.
     */
    var priceText: String by Delegates.observable("") { _, _, _ ->
        binding.secondText.text = priceText
    }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.OrderSummaryFieldView).run {
            // The first attribute of the styleable holds the title
            binding.firstText.text = getString(0)
            // The styled attributes are recycled only after the title has been read from them.
            recycle()
        }
    }

    fun setTitle(title: String) {
        binding.firstText.text = title
    }

    companion object {
        private val DECIMAL_FORMAT = DecimalFormat("0.##")
    }
}

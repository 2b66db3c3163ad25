/*
 * A stepper that shows an integer quantity between two image buttons. The second button
 * increments, the first decrements, and each tap reports the resulting value to callback. The
 * observable quantity delegate checks the bounds on every assignment.
 */
package com.galtedor.ui.widget

import com.galtedor.R
import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.widget.LinearLayout
import com.galtedor.binding.ImagePairItemBinding
import com.xmartlabs.swissknife.core.extensions.layoutInflater
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class QuantityPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : LinearLayout(ContextThemeWrapper(context, R.style.Widget_Galtedor_QuantityPicker), attrs, defStyle) {
    private val binding = ImagePairItemBinding.inflate(context.layoutInflater, this)

    /**
     * Changing the bounds does not re-check the current quantity; only later assignments are
     * checked against the new bounds.
     */
    var minQuantity = 1
    var maxQuantity = Int.MAX_VALUE

    // Rejects values outside [minQuantity, maxQuantity] and shows accepted ones in the label
    var quantity: Int by object : ObservableProperty<Int>(minQuantity) {
        // The starting value is minQuantity, read once at construction. The label is written only
        // by later accepted assignments.
        override fun beforeChange(property: KProperty<*>, oldValue: Int, newValue: Int): Boolean =
            minQuantity <= newValue && maxQuantity >= newValue

        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            binding.titleView.setText(newValue.toString())
        }
    }

    var callback: QuantityChangeListener? = null

    init {
        binding.secondImage.setOnClickListener {
            // At a bound the step is rejected, but the callback still fires with the unchanged
            // value. For example, a decrement at minQuantity 1 leaves the quantity at 1 and
            // reports 1.
            ++quantity
            callback?.onQuantityChanged(quantity)
        }

        binding.firstImage.setOnClickListener {
            --quantity
            callback?.onQuantityChanged(quantity)
        }
    }

    interface QuantityChangeListener {
        fun onQuantityChanged(quantity: Int)
    }

}

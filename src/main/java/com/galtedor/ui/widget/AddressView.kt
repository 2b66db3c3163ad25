/*
 * Shows a shipping address as a vertical stack of four text rows inflated from QuadTextBinding and
 * refilled each time shippingAddress is assigned.
 */
package com.galtedor.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.galtedor.binding.QuadTextBinding
import com.galtedor.domain.model.address.ShippingAddress

/** Generic view to display the [ShippingAddress] data. */
class AddressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle) {

    private val binding: QuadTextBinding = QuadTextBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
    }

    /**
     * Assigning null blanks the first three rows and hides the fourth; the fourth row shows only
     * when the delivery instructions have a non-blank character, so "  " hides it too.
     */
    var shippingAddress: ShippingAddress? = null
        set(value) {
            field = value
            binding.firstText.text = value?.displayAddressLine1
            binding.secondText.text = value?.displayAddressLine2
            binding.thirdText.text = value?.displayAddressLine3

            val instructions = value?.deliveryInstructions
            binding.fourthText.text = instructions
            binding.fourthText.visibility = if(!instructions.isNullOrBlank()) View.VISIBLE else View.GONE
        }
}

package com.galtedor.ui.screens.home.checkout.addresses

import androidx.recyclerview.widget.DiffUtil
import com.galtedor.domain.model.address.ShippingAddress

class AddressDiffCallback : DiffUtil.ItemCallback<ShippingAddress>() {
    /**
     * Rows are matched by id.
     */
    override fun areItemsTheSame(oldItem: ShippingAddress, newItem: ShippingAddress): Boolean = oldItem.id == newItem.id
    /**
     * Contents count as equal when addressLine1 matches; other fields are not compared.
     */
    override fun areContentsTheSame(oldItem: ShippingAddress, newItem: ShippingAddress): Boolean =
        oldItem.addressLine1 == newItem.addressLine1
}

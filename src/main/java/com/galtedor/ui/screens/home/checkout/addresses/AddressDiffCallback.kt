/*
 * Tells a RecyclerView list diff which shipping addresses are the same entry, by id, and whether a
 * matched entry needs rebinding, by the text its row shows.
 */
package com.galtedor.ui.screens.home.checkout.addresses

import androidx.recyclerview.widget.DiffUtil
import com.galtedor.domain.model.address.ShippingAddress

class AddressDiffCallback : DiffUtil.ItemCallback<ShippingAddress>() {
    /**
     * A matching id makes this the same row, so an edited address is animated as a change rather
     * than as a removal plus an insertion.
     */
    override fun areItemsTheSame(oldItem: ShippingAddress, newItem: ShippingAddress): Boolean = oldItem.id == newItem.id
    /**
     * Contents count as equal when every shown line matches; ShippingAddress.equals compares only id.
     */
    override fun areContentsTheSame(oldItem: ShippingAddress, newItem: ShippingAddress): Boolean =
        oldItem.displayAddressLine1 == newItem.displayAddressLine1 &&
            oldItem.displayAddressLine2 == newItem.displayAddressLine2 &&
            oldItem.displayAddressLine3 == newItem.displayAddressLine3 &&
            oldItem.deliveryInstructions == newItem.deliveryInstructions
}

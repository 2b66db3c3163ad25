/*
 * Lists an order's products as thumbnail rows. The base adapter diffs each submitted list with
 * OrderItemDiffCallback. onCreateViewHolder inflates a ThumbnailRowBinding per row.
 * onBindViewHolder runs the base binding first, then the holder fills the row from the item at
 * that position: image, title, description, total price and gift marker.
 */
package com.galtedor.ui.screens.home.orders.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galtedor.app.price.PriceFormatter
import com.galtedor.binding.ThumbnailRowBinding
import com.galtedor.domain.model.order.OrderItem
import com.galtedor.domain.model.order.priceWithQuantity
import com.galtedor.domain.model.product.getGiftOption
import com.galtedor.ui.productthumbnail.loadProductInto
import com.galtedor.ui.screens.base.ClickableListAdapter
import com.galtedor.ui.screens.base.ViewBindingViewHolder
import com.galtedor.ui.utils.description.getProductDescription

class OrderedProductsAdapter : ClickableListAdapter<OrderItem, OrderedProductsAdapter.OrderedItemViewHolder>(
    OrderItemDiffCallback()
) {

    /**
     * ListAdapter.getItem is protected, so this exposes the differ's current item to callers
     * outside the adapter.
     */
    fun getItemAt(position: Int): OrderItem {
        return getItem(position)
    }

    override fun onBindViewHolder(
        holder: OrderedItemViewHolder,
        position: Int
    ) {
        // The base class binds first; row content is set after it.
        super.onBindViewHolder(holder, position)
        holder.bind(getItemAt(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OrderedItemViewHolder {
        // Passing parent with attachToRoot false applies the parent's layout params but leaves
        // attaching to RecyclerView.
        val layoutInflater = LayoutInflater.from(parent.context)
        return OrderedItemViewHolder(
            ThumbnailRowBinding.inflate(
                layoutInflater,
                parent,
                false
            )
        )
    }

    inner class OrderedItemViewHolder(
        viewBinding: ThumbnailRowBinding
    ) : ViewBindingViewHolder<ThumbnailRowBinding>(viewBinding) {

        private fun bindTitleAndDescription(orderItem: OrderItem) = with(requireBinding()) {
            titleView.text = orderItem.product.title
            subtitleView.text = orderItem.getProductDescription()
        }

        private fun bindGiftWrapping(orderItem: OrderItem) = requireBinding().countView.run {
            // The marker shows only when the product option has a gift option. Otherwise it is set
            // to GONE, so a recycled row never keeps an earlier item's marker.
            visibility = if (orderItem.productOption.getGiftOption() != null) View.VISIBLE else View.GONE
        }

        fun bind(orderItem: OrderItem) {
            with(requireBinding()) {
                thumbnail.loadProductInto(orderItem.product) {
                    // The image request is built with allowHardware(false), turning off hardware
                    // bitmaps for this thumbnail.
                    allowHardware(false)
                }
                // dateView shows the line total from priceWithQuantity, formatted in the item's
                // own currency code.
                dateView.text = PriceFormatter.formatPrice(
                    orderItem.priceWithQuantity, orderItem.currencyCode
                )
            }
            // Each view in the row is set on every bind, so no text, image or visibility carries
            // over from a recycled row.
            bindTitleAndDescription(orderItem)
            bindGiftWrapping(orderItem)
        }
    }
}

/*
 * Binds each order as a card whose inner RecyclerView lists the order's products. It also sets a
 * status title, a delivered or ordered date, a reference line and a formatted total. Each holder
 * owns one products adapter, set up once and given new items on every bind. A tap on any product
 * row is reported as a tap on the whole order, through the outer adapter's click action and
 * listener.
 */
package com.galtedor.ui.screens.home.orders.list.tabcategory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.galtedor.R
import com.galtedor.binding.RecyclerLayoutBinding
import com.galtedor.domain.model.order.Order
import com.galtedor.app.price.PriceFormatter
import com.galtedor.ui.screens.base.ClickableListAdapter
import com.galtedor.ui.screens.base.ViewBindingViewHolder
import com.galtedor.ui.screens.base.context
import com.galtedor.ui.screens.base.getString
import com.galtedor.ui.screens.home.orders.common.OrderedProductsAdapter
import com.galtedor.ui.utils.extensions.formatDate
import com.galtedor.ui.utils.extensions.stringOrDefault
import com.galtedor.ui.utils.ViewPositionListener
import com.galtedor.ui.utils.recyclerview.DividerDecoration

internal class PendingOrdersAdapter :
    ClickableListAdapter<Order, PendingOrdersAdapter.OrderViewHolder>(OrderDiffCallback()) {

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        // The base binding runs before the order's own fields are filled in.
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        holder.bind(item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        // attachToRoot is false because RecyclerView adds the item view itself.
        return RecyclerLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let { OrderViewHolder(it) }
    }

    internal inner class OrderViewHolder(
        viewBinding: RecyclerLayoutBinding
    ) : ViewBindingViewHolder<RecyclerLayoutBinding>(viewBinding) {

        private val orderedProductsAdapter = OrderedProductsAdapter()

        /**
         * The layout manager, adapter and divider are set once per holder; adding the decoration
         * in bind would stack a new divider on every rebind.
         */
        init {
            viewBinding.basketList.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = orderedProductsAdapter
                addItemDecoration(DividerDecoration.createDivider(false))
            }
        }

        fun bind(order: Order, position: Int) = requireBinding().run {
            orderedProductsAdapter.apply {
                // Replaced on every bind so the listener holds the order and position this holder
                // now shows, not one from an earlier bind.
                itemClickListener = object : ViewPositionListener {
                    override fun onPositionClick(view: View, productPosition: Int) {
                        // The product's own position is dropped; listeners get the card's itemView
                        // and the order's bind position.
                        this@PendingOrdersAdapter.itemClickAction?.invoke(order, itemView)
                        this@PendingOrdersAdapter.itemClickListener?.onPositionClick(itemView, position)
                    }
                }
                submitList(order.orderItems)
            }
            basketTitle.text = context.getString(order.status.statusStringRes)
            // Past orders show the delivered date and others the purchase date; a null date is
            // passed to the template as null.
            basketDelivery.text = if (order.status.isPast) {
                context.getString(R.string.delivered_date_template, order.deliveredDate?.formatDate())
            } else {
                context.getString(R.string.ordered_date_template, order.purchasedDate?.formatDate())
            }
            // The card's reference line is filled with the order's externalId.
            basketEmpty.text = String.format(getString(R.string.order_details_template), order.externalId)
            basketTotal.text = String.format(getString(R.string.order_total_template),
                order.price?.let {
                    // The currency code is taken through stringOrDefault, with USD as the default.
                    PriceFormatter.formatPrice(it, stringOrDefault(order.currencyCode, "USD"))
                }
            )
        }
    }
}

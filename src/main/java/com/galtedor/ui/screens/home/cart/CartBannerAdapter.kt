/*
 * Feeds a RecyclerView with the cart's banner rows: a progressive-discounts banner and an
 * empty-state banner, each with its own view type and holder. CartBannerDiffCallback matches rows
 * by subtype and tags discount-to-discount changes with DISCOUNT_PAYLOAD_CHANGE, which the payload
 * bind uses to refresh only the step info. After every list submission the adapter tells the
 * optional EmptyStateListener whether the final row is the empty banner. setListener must be
 * called before lists are submitted, or the first reports are lost.
 */
package com.galtedor.ui.screens.home.cart

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.galtedor.binding.ProgressiveDiscountsBannerBinding
import com.galtedor.binding.ItemCartEmptyBannerBinding
import com.galtedor.ui.screens.base.ClickableListAdapter
import com.galtedor.ui.screens.base.ViewBindingViewHolder
import com.xmartlabs.swissknife.core.extensions.exhaustive
import com.xmartlabs.swissknife.core.extensions.layoutInflater

class CartBannerAdapter :
    ClickableListAdapter<CartBanner, CartBannerAdapter.CartBannerViewHolder<ViewBinding, CartBanner>>(CartBannerDiffCallback()) {

    /**
     * Held until setListener replaces it; while it is null, empty-state changes are dropped.
     */
    private var listener: EmptyStateListener? = null

    /**
     * The returned codes must match the branches of onCreateViewHolder, which throws
     * IllegalArgumentException for any other value.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position) as CartBanner) {
        is CartBanner.CartDiscountsBanner -> DISCOUNTS_TYPE
        is CartBanner.CartEmptyBanner -> EMPTY_TYPE
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CartBannerViewHolder<ViewBinding, CartBanner> = when (viewType) {
        DISCOUNTS_TYPE -> CartBannerViewHolder.DiscountsViewHolder(
            ProgressiveDiscountsBannerBinding.inflate(parent.context.layoutInflater, parent, false)
        )
        EMPTY_TYPE -> CartBannerViewHolder.EmptyViewHolder(
            ItemCartEmptyBannerBinding.inflate(parent.context.layoutInflater, parent, false)
        )
        else -> throw IllegalArgumentException("View type is not recognized, viewType = $viewType")
    }

    override fun onBindViewHolder(
        holder: CartBannerViewHolder<ViewBinding, CartBanner>,
        position: Int
    ) {
        // The base adapter's bind runs before the banner content is applied.
        super.onBindViewHolder(holder, position)

        (when (holder) {
                is CartBannerViewHolder.DiscountsViewHolder ->
                    holder.bind(getItem(position) as CartBanner.CartDiscountsBanner)
                is CartBannerViewHolder.EmptyViewHolder ->
                    holder.bind(getItem(position) as CartBanner.CartEmptyBanner)
            }).exhaustive
    }

    override fun onBindViewHolder(
        holder: CartBannerViewHolder<ViewBinding, CartBanner>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only a discounts holder receiving the discount payload takes the short path, rebinding
        // the steps without calling either super bind. Every other case, including an empty
        // payload list, goes to super, whose RecyclerView default forwards to the full bind.
        if (holder is CartBannerViewHolder.DiscountsViewHolder && payloads.contains(DISCOUNT_PAYLOAD_CHANGE)) {
            holder.bind(getItem(position) as CartBanner.CartDiscountsBanner)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    fun setListener(listener: EmptyStateListener?) {
        this.listener = listener
    }

    override fun onCurrentListChanged(
        previousList: List<CartBanner>,
        currentList: List<CartBanner>
    ) {
        super.onCurrentListChanged(previousList, currentList)
        // Only the last row decides the state; last() throws NoSuchElementException if an empty
        // list is submitted.
        val isEmpty = currentList.last() is CartBanner.CartEmptyBanner
        listener?.onEmptyStateChanged(isEmpty)
    }

    /**
     * The covariant parameters let each concrete holder be returned as
     * CartBannerViewHolder<ViewBinding, CartBanner>.
     */
    sealed class CartBannerViewHolder<out V : ViewBinding, out T : CartBanner>(
        binding: V
    ) : ViewBindingViewHolder<V>(binding) {

        class DiscountsViewHolder(
            binding: ProgressiveDiscountsBannerBinding
        ) : CartBannerViewHolder<ProgressiveDiscountsBannerBinding, CartBanner.CartDiscountsBanner>(binding) {
            fun bind(banner: CartBanner.CartDiscountsBanner) {
                binding.bannerView.setupDiscountInfo(banner.steps)
            }
        }

        class EmptyViewHolder(
            binding: ItemCartEmptyBannerBinding
        ) : CartBannerViewHolder<ItemCartEmptyBannerBinding, CartBanner.CartEmptyBanner>(binding) {
            fun bind(banner: CartBanner.CartEmptyBanner) {
                val contentView = binding.cartEmptyBannerView
                val params = contentView.layoutParams as ViewGroup.MarginLayoutParams
                // Android reads this height in pixels, and reassigning layoutParams makes the view
                // request a new layout.
                params.height = banner.height
                contentView.layoutParams = params
            }
        }
    }

    interface EmptyStateListener {
        fun onEmptyStateChanged(isEmpty: Boolean)
    }

    companion object {
        private const val DISCOUNTS_TYPE = 0
        private const val EMPTY_TYPE = 1
    }
}

/*
 * Tells DiffUtil how cart banner rows compare and which change payload CartBannerAdapter receives.
 */
package com.galtedor.ui.screens.home.cart

import androidx.recyclerview.widget.DiffUtil

// Payload that lets the adapter rebind only the discounts banner contents.
internal const val DISCOUNT_PAYLOAD_CHANGE = "DISCOUNT_PAYLOAD_CHANGE"

class CartBannerDiffCallback : DiffUtil.ItemCallback<CartBanner>() {
    /**
     * Identity is the subtype alone, so any two banners of the same subtype count as the same row.
     */
    override fun areItemsTheSame(oldItem: CartBanner, newItem: CartBanner): Boolean =
        oldItem.javaClass == newItem.javaClass

    /**
     * Each cast gives null for the other subtype, so two empty banners compare only height and two
     * discount banners compare only steps.
     */
    override fun areContentsTheSame(oldItem: CartBanner, newItem: CartBanner): Boolean =
        (oldItem as? CartBanner.CartEmptyBanner)?.height ==
                (newItem as? CartBanner.CartEmptyBanner)?.height &&
                (oldItem as? CartBanner.CartDiscountsBanner)?.steps ==
                (newItem as? CartBanner.CartDiscountsBanner)?.steps

    /**
     * Discount updates carry the payload so the adapter rebinds in place; null makes an empty
     * banner fully rebind.
     */
    override fun getChangePayload(oldItem: CartBanner, newItem: CartBanner): String? {
        return if (oldItem is CartBanner.CartDiscountsBanner && newItem is CartBanner.CartDiscountsBanner) {
            DISCOUNT_PAYLOAD_CHANGE
        } else {
            null
        }
    }
}

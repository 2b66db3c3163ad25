package com.galtedor.ui.screens.home.orders.orderdetails

import android.os.Bundle
import androidx.navigation.NavDirections
import com.galtedor.R
import com.galtedor.ui.screens.home.review.ProductReviewMode

/**
 * Navigation actions out of the order details screen, to the review of an ordered product.
 */
class OrderDetailsFragmentDirections private constructor() {
    companion object {
        fun toAlbumReview(albumId: Long, price: Float, isAddedToCart: Boolean, reviewMode: ProductReviewMode): NavDirections =
            ActionToReview(R.id.action_orderDetailsFragment_to_albumReviewFragment, "albumId", albumId, price, isAddedToCart, reviewMode)

        fun toSinglePrintReview(singlePrintId: Long, price: Float, isAddedToCart: Boolean, reviewMode: ProductReviewMode): NavDirections =
            ActionToReview(R.id.action_orderDetailsFragment_to_singlePrintReviewFragment, "singlePrintId", singlePrintId, price, isAddedToCart, reviewMode)
    }

    /**
     * The keys match the argument names the review destinations read; the enum goes in as Serializable.
     */
    private data class ActionToReview(
        private val actionId: Int,
        val idKey: String,
        val productId: Long,
        val price: Float,
        val isAddedToCart: Boolean,
        val reviewMode: ProductReviewMode
    ) : NavDirections {
        override fun getActionId(): Int = actionId

        override fun getArguments(): Bundle = Bundle().apply {
            putLong(idKey, productId)
            putFloat("price", price)
            putBoolean("isAddedToCart", isAddedToCart)
            putSerializable("reviewMode", reviewMode)
        }
    }
}

/*
 * Builds the NavDirections the cart screen uses to reach the album and single-print review
 * screens, the all-discounts dialog and the login graph. The companion factories are the only
 * entry point, because the class constructor and its action types are private. Each action returns
 * a fixed action id and packs its fields into a Bundle under keys that must match the
 * destination's argument names. Mode arguments are stored as Parcelable or Serializable, chosen by
 * a reflection check on their class.
 */
package com.galtedor.ui.screens.home.cart

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galtedor.R
import com.galtedor.ui.screens.home.review.ProductReviewMode
import java.io.Serializable

class CartFragmentDirections private constructor() {
    companion object {
        /**
         * Wraps the four values unchanged; the review destination reads them back under the keys
         * set in getArguments.
         */
        fun toAlbumReview(
            albumId: Long,
            price: Float,
            isAddedToCart: Boolean,
            reviewMode: ProductReviewMode
        ): NavDirections = ActionCartFragmentToAlbumReviewFragment(
                albumId = albumId,
                price = price,
                isAddedToCart = isAddedToCart,
                reviewMode = reviewMode
            )

        /**
         * Carries no arguments, only the discounts-dialog action id.
         */
        fun toActionOnly(): NavDirections =
            ActionOnlyNavDirections(R.id.action_cartFragment_to_allDiscountsDialog)

        fun toLoginGraph(navigationMode: NavigationSignUpMode): NavDirections =
            ActionCartFragmentToLoginGraph(navigationMode)

        fun toSinglePrintReview(
            singlePrintId: Long,
            price: Float,
            isAddedToCart: Boolean,
            reviewMode: ProductReviewMode
        ): NavDirections = ActionCartFragmentToSinglePrintReviewFragment(
                singlePrintId = singlePrintId,
                price = price,
                isAddedToCart = isAddedToCart,
                reviewMode = reviewMode
            )
    }

    private data class ActionCartFragmentToAlbumReviewFragment(
        val albumId: Long,
        val price: Float,
        val isAddedToCart: Boolean,
        val reviewMode: ProductReviewMode
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_cartFragment_to_albumReviewFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putLong("albumId", this.albumId)
            result.putFloat("price", this.price)
            result.putBoolean("isAddedToCart", this.isAddedToCart)
            // The check is on the declared class, so it takes the same branch on every call. A
            // type implementing both interfaces is stored as Parcelable, and enums pass the
            // Serializable branch because every Java enum is Serializable.
            if (Parcelable::class.java.isAssignableFrom(ProductReviewMode::class.java)) {
                result.putParcelable(
                    "reviewMode",
                    this.reviewMode as Parcelable
                )
            } else if (Serializable::class.java.isAssignableFrom(ProductReviewMode::class.java)) {
                result.putSerializable("reviewMode", this.reviewMode as Serializable)
            } else {
                // Reached only when ProductReviewMode is neither Parcelable nor Serializable, so
                // building the arguments fails at navigation time.
                throw UnsupportedOperationException(
                    "${ProductReviewMode::class.java.name} must implement Parcelable or " +
                            "Serializable or must be an Enum."
                )
            }

            return result
        }
    }

    /**
     * Same argument layout as the album action, except that the id is stored under singlePrintId.
     */
    private data class ActionCartFragmentToSinglePrintReviewFragment(
        val singlePrintId: Long,
        val price: Float,
        val isAddedToCart: Boolean,
        val reviewMode: ProductReviewMode
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_cartFragment_to_singlePrintReviewFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putLong("singlePrintId", this.singlePrintId)
            result.putFloat("price", this.price)
            result.putBoolean("isAddedToCart", this.isAddedToCart)
            if (Parcelable::class.java.isAssignableFrom(ProductReviewMode::class.java)) {
                result.putParcelable(
                    "reviewMode",
                    this.reviewMode as Parcelable
                )
            } else if (Serializable::class.java.isAssignableFrom(ProductReviewMode::class.java)) {
                result.putSerializable("reviewMode", this.reviewMode as Serializable)
            } else {
                throw UnsupportedOperationException(
                    "${ProductReviewMode::class.java.name} must implement Parcelable or " +
                            "Serializable or must be an Enum."
                )
            }

            return result
        }
    }

    private data class ActionCartFragmentToLoginGraph(val navigationMode: NavigationSignUpMode) :
        NavDirections {
        /**
         * The bundle holds only navigationMode, and a NavigationSignUpMode that is neither
         * Parcelable nor Serializable throws here.
         */
        override fun getArguments(): Bundle {
            val bundle = Bundle()
            if (Parcelable::class.java.isAssignableFrom(NavigationSignUpMode::class.java)) {
                bundle.putParcelable("navigationMode", this.navigationMode as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(NavigationSignUpMode::class.java)) {
                bundle.putSerializable("navigationMode", this.navigationMode as Serializable)
            } else {
                throw UnsupportedOperationException(
                    NavigationSignUpMode::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return bundle
        }

        override fun getActionId(): Int = R.id.action_cartFragment_to_loginGraph
    }
}

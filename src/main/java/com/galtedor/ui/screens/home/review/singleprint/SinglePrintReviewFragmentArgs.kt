/*
 * Holds the four navigation arguments of the single-print review screen and rebuilds them from a
 * Bundle. fromBundle reads the keys in a fixed order and throws IllegalArgumentException at the
 * first absent one, so every argument is required and none has a default. equals, hashCode and
 * toString all cover the same four fields, so two instances built from equal bundle values compare
 * equal.
 */
package com.galtedor.ui.screens.home.review.singleprint

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.galtedor.ui.screens.home.review.ProductReviewMode
import java.io.Serializable

class SinglePrintReviewFragmentArgs(
            val singlePrintId: Long,
            val price: Float,
            val isAddedToCart: Boolean,
            val reviewMode: ProductReviewMode
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): SinglePrintReviewFragmentArgs {
            // Set before any read so that Parcelable or Serializable values such as reviewMode are
            // unmarshalled with this app's class loader.
            bundle.classLoader = SinglePrintReviewFragmentArgs::class.java.classLoader
            val singlePrintId : Long
            if (bundle.containsKey("singlePrintId")) {
                singlePrintId = bundle.getLong("singlePrintId")
            } else {
                throw IllegalArgumentException("Required argument \"singlePrintId\" is missing and does not have an android:defaultValue")
            }
            val price : Float
            if (bundle.containsKey("price")) {
                price = bundle.getFloat("price")
            } else {
                throw IllegalArgumentException("Required argument \"price\" is missing and does not have an android:defaultValue")
            }
            val isAddedToCart : Boolean
            if (bundle.containsKey("isAddedToCart")) {
                isAddedToCart = bundle.getBoolean("isAddedToCart")
            } else {
                throw IllegalArgumentException("Required argument \"isAddedToCart\" is missing and does not have an android:defaultValue")
            }
            val reviewMode : ProductReviewMode
            if (bundle.containsKey("reviewMode")) {
                // The check is on the class, not the stored value. If ProductReviewMode implements
                // neither interface, even a present key fails with UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(ProductReviewMode::class.java) || Serializable::class.java.isAssignableFrom(ProductReviewMode::class.java)) {
                    // A key that is present but holds null is rejected here, so reviewMode is
                    // never null.
                    reviewMode = bundle.get("reviewMode") as ProductReviewMode?
                            ?: throw IllegalArgumentException("Argument \"reviewMode\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(ProductReviewMode::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"reviewMode\" is missing and does not have an android:defaultValue")
            }
            return SinglePrintReviewFragmentArgs(singlePrintId, price, isAddedToCart, reviewMode)
        }
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SinglePrintReviewFragmentArgs) return false
        if (singlePrintId != other.singlePrintId) return false
        // Floats are compared with compareTo, so NaN equals NaN and 0.0 differs from -0.0, which
        // matches Float.hashCode below.
        if (price.compareTo(other.price) != 0) return false
        if (isAddedToCart != other.isAddedToCart) return false
        if (reviewMode != other.reviewMode) return false
        return true
    }

    override fun hashCode(): Int {
        var result = singlePrintId.hashCode()
        result = 31 * result + price.hashCode()
        // This is a 31-multiplier chain in field order. true contributes 1 and false 0 before the
        // next multiply.
        result = 31 * result + if (isAddedToCart) 1 else 0
        result = 31 * result + reviewMode.hashCode()
        return result
    }

    override fun toString(): String {
        return "SinglePrintReviewFragmentArgs(singlePrintId=$singlePrintId, price=$price, isAddedToCart=$isAddedToCart, reviewMode=$reviewMode)"
    }
}

/*
 * Rebuilds the album review screen's navigation arguments from a Bundle. The data class holds the
 * four values. fromBundle reads the keys in a fixed order and throws on the first one that is
 * absent, so a Bundle must carry albumId, price, isAddedToCart and reviewMode to produce an
 * instance.
 */
package com.galtedor.ui.screens.home.review.album

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.galtedor.ui.screens.home.review.ProductReviewMode
import java.io.Serializable

/**
 * Args holder class for [AlbumReviewFragment].
 *
 */
data class AlbumReviewFragmentArgs(
    val albumId: Long,
    val price: Float,
    val isAddedToCart: Boolean,
    val reviewMode: ProductReviewMode
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): AlbumReviewFragmentArgs {
            // The class loader is set before any read so that a parcelled reviewMode can be
            // unmarshalled with this app's classes.
            bundle.classLoader = AlbumReviewFragmentArgs::class.java.classLoader
            val albumId: Long
            // The key is checked first because getLong returns 0 for a missing key, and that 0
            // would otherwise pass as a valid id.
            if (bundle.containsKey("albumId")) {
                albumId = bundle.getLong("albumId")
            } else {
                throw IllegalArgumentException("Required argument \"albumId\" is missing and does not have an android:defaultValue")
            }
            val price : Float
            if (bundle.containsKey("price")) {
                price = bundle.getFloat("price")
            } else {
                throw IllegalArgumentException("Required argument \"price\" is missing and does not have an android:defaultValue")
            }
            val isAddedToCart: Boolean
            if (bundle.containsKey("isAddedToCart")) {
                isAddedToCart = bundle.getBoolean("isAddedToCart")
            } else {
                throw IllegalArgumentException("Required argument \"isAddedToCart\" is missing and does not have an android:defaultValue")
            }
            val reviewMode: ProductReviewMode?
            if (bundle.containsKey("reviewMode")) {
                // This test depends only on the ProductReviewMode type, not on the stored value.
                // If a value of another type is stored, the cast fails with ClassCastException.
                if (Parcelable::class.java.isAssignableFrom(ProductReviewMode::class.java) ||
                    Serializable::class.java.isAssignableFrom(ProductReviewMode::class.java)
                ) {
                    reviewMode = bundle.get("reviewMode") as ProductReviewMode?
                } else {
                    throw UnsupportedOperationException(
                        ProductReviewMode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // A key that is present but mapped to null is rejected, because the property is
                // non-null.
                if (reviewMode == null) {
                    throw IllegalArgumentException("Argument \"reviewMode\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"reviewMode\" is missing and does not have an android:defaultValue")
            }
            return AlbumReviewFragmentArgs(albumId, price, isAddedToCart, reviewMode)
        }
    }
}

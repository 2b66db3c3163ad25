/*
 * Rebuilds the picking screen's arguments from a navigation Bundle. fromBundle either returns args
 * holding a non-null mode or throws, so code holding a PickPhotosFragmentArgs can rely on mode
 * being present.
 */
package com.galtedor.ui.screens.home.product.create.photos.pick

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.galtedor.ui.screens.home.product.create.ProductCreationMode
import java.io.Serializable

data class PickPhotosFragmentArgs(
    val mode: ProductCreationMode
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PickPhotosFragmentArgs {
            // The bundle's class loader is set before reading so that a Parcelable mode can be
            // rebuilt with this app's classes.
            bundle.setClassLoader(PickPhotosFragmentArgs::class.java.classLoader)
            val __mode : ProductCreationMode?
            if (bundle.containsKey("mode")) {
                if (Parcelable::class.java.isAssignableFrom(ProductCreationMode::class.java) ||
                    Serializable::class.java.isAssignableFrom(ProductCreationMode::class.java)) {
                    // bundle.get returns an untyped value. The cast to a nullable type lets a
                    // stored null through, and the null is rejected below. A value of another type
                    // fails the cast with ClassCastException.
                    __mode = bundle.get("mode") as ProductCreationMode?
                } else {
                    throw UnsupportedOperationException(ProductCreationMode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__mode == null) {
                    throw IllegalArgumentException("Argument \"mode\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"mode\" is missing and does " +
                        "not have an android:defaultValue")
            }
            return PickPhotosFragmentArgs(__mode)
        }
    }
}

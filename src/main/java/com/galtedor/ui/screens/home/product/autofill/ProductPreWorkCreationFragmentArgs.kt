/*
 * Navigation arguments for the pre-work creation screen, carrying the creation mode. fromBundle
 * rebuilds them from a Bundle and throws instead of returning partial arguments when the mode is
 * missing, null or of an unsupported type.
 */
package com.galtedor.ui.screens.home.product.autofill

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.galtedor.ui.screens.home.product.create.ProductCreationMode
import java.io.Serializable

data class ProductPreWorkCreationFragmentArgs(
    val mode: ProductCreationMode
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductPreWorkCreationFragmentArgs {
            // Sets the bundle's class loader to the app's so the stored mode object can be
            // unmarshalled.
            bundle.classLoader = ProductPreWorkCreationFragmentArgs::class.java.classLoader
            val __mode : ProductCreationMode?
            if (bundle.containsKey("mode")) {
                // The test is on the declared type, not the stored value, so it gives the same
                // result for every bundle; an enum type passes because enums are Serializable.
                if (Parcelable::class.java.isAssignableFrom(ProductCreationMode::class.java) ||
                        Serializable::class.java.isAssignableFrom(ProductCreationMode::class.java)) {
                    __mode = bundle.get("mode") as ProductCreationMode?
                } else {
                    throw UnsupportedOperationException(ProductCreationMode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key present with a null value is rejected the same way as a missing key.
                if (__mode == null) {
                    throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"mode\" is missing and does not have an android:defaultValue")
            }
            return ProductPreWorkCreationFragmentArgs(__mode)
        }
    }
}

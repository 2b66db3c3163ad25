/*
 * Carries the product subtype chosen for the description screen through a navigation Bundle under
 * the key "productType". toBundle writes it as a Parcelable or a Serializable, whichever the
 * ProductSubType class implements, and fromBundle reads it back from that same key, so the two
 * must keep the key and the type check in step.
 */
package com.galtedor.ui.screens.home.product.create.description

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.galtedor.domain.model.product.ProductSubType
import java.io.Serializable

data class ProductDescriptionFragmentArgs(
    val productType: ProductSubType
) : NavArgs {

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is made against the declared ProductSubType class, not the runtime subclass.
        // If that class is Parcelable, this branch wins even when it is also Serializable.
        if (Parcelable::class.java.isAssignableFrom(ProductSubType::class.java)) {
            result.putParcelable("productType", this.productType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ProductSubType::class.java)) {
            result.putSerializable("productType", this.productType as Serializable)
        } else {
            // Reached only when ProductSubType implements neither interface, so every call fails
            // the same way.
            throw UnsupportedOperationException(
                ProductSubType::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductDescriptionFragmentArgs {
            // The bundle's class loader is set to the app's loader so that the stored app-defined
            // subtype can be resolved when the value is read.
            bundle.classLoader = ProductDescriptionFragmentArgs::class.java.classLoader
            val __productType : ProductSubType?
            if (bundle.containsKey("productType")) {
                if (Parcelable::class.java.isAssignableFrom(ProductSubType::class.java) ||
                    Serializable::class.java.isAssignableFrom(ProductSubType::class.java)) {
                    // bundle.get returns the value in whichever form it was stored. The cast
                    // throws ClassCastException if something other than a ProductSubType sits
                    // under the key.
                    __productType = bundle.get("productType") as ProductSubType?
                } else {
                    throw UnsupportedOperationException(
                        ProductSubType::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                if (__productType == null) {
                    throw IllegalArgumentException("Argument \"productType\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                // There is no fallback value, so a bundle without the key cannot produce
                // arguments.
                throw IllegalArgumentException("Required argument \"productType\" is missing and " +
                        "does not have an android:defaultValue")
            }
            return ProductDescriptionFragmentArgs(__productType)
        }
    }
}

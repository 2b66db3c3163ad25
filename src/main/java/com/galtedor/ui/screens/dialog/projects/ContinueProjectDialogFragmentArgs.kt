/*
 * Carries the dialog's two required arguments, the last product and the number of projects in
 * progress, and rebuilds them from a Bundle. fromBundle checks each key in turn and throws if a
 * key is missing or if lastProduct is null. equals, hashCode and toString use both properties as
 * the value.
 */
package com.galtedor.ui.screens.dialog.projects

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.galtedor.ui.model.product.ProductItem
import java.io.Serializable

public class ContinueProjectDialogFragmentArgs(
  public val lastProduct: ProductItem,
  public val numberOfProjectsInProgress: Int
) : NavArgs {
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ContinueProjectDialogFragmentArgs) return false
    if (this.lastProduct != other.lastProduct) return false
    if (this.numberOfProjectsInProgress != other.numberOfProjectsInProgress) return false
    return true
  }

  public override fun hashCode(): Int {
    var result = this.lastProduct.hashCode()
    // Example: if lastProduct hashes to 7 and the count is 2, the result is 31 * 7 + 2 = 219.
    result = 31 * result + this.numberOfProjectsInProgress
    return result
  }

  public override fun toString(): String {
    return "ContinueProjectDialogFragmentArgs(lastProduct=" + lastProduct +
        ", numberOfProjectsInProgress=" + numberOfProjectsInProgress + ")"
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ContinueProjectDialogFragmentArgs {
      // The class loader is set before reading, so the product can be unmarshalled with this
      // class's loader.
      bundle.setClassLoader(ContinueProjectDialogFragmentArgs::class.java.classLoader)
      val __lastProduct : ProductItem?
      if (bundle.containsKey("lastProduct")) {
        // The product is read with bundle.get only if its type is Parcelable or Serializable;
        // otherwise the read is refused.
        if (Parcelable::class.java.isAssignableFrom(ProductItem::class.java) ||
            Serializable::class.java.isAssignableFrom(ProductItem::class.java)) {
          __lastProduct = bundle.get("lastProduct") as ProductItem?
        } else {
          throw UnsupportedOperationException(ProductItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected, just like a missing key.
        if (__lastProduct == null) {
          throw IllegalArgumentException("Argument \"lastProduct\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"lastProduct\" is missing and does not have an android:defaultValue")
      }
      val __numberOfProjectsInProgress : Int
      if (bundle.containsKey("numberOfProjectsInProgress")) {
        // getInt runs only after containsKey, so a missing count throws instead of quietly
        // becoming 0.
        __numberOfProjectsInProgress = bundle.getInt("numberOfProjectsInProgress")
      } else {
        throw IllegalArgumentException("Required argument \"numberOfProjectsInProgress\" is missing and does not have an android:defaultValue")
      }
      return ContinueProjectDialogFragmentArgs(__lastProduct, __numberOfProjectsInProgress)
    }
  }
}

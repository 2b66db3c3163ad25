/*
 * Builds the navigation action from the photo-picking screen to the autofill screen, with the
 * product creation mode as its only argument. Callers use the companion factory, and the private
 * data class supplies the action id and writes the mode into a Bundle when navigation asks for
 * arguments.
 */
package com.galtedor.ui.screens.home.product.create.photos.pick

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galtedor.R
import com.galtedor.ui.screens.home.product.create.ProductCreationMode
import java.io.Serializable

class ActionPickPhotosFragmentDirections private constructor() {
  companion object {
    public fun toAutofillFragment(mode: ProductCreationMode): NavDirections =
        ActionPickPhotosFragmentToAutofillFragment(mode)
  }

  private data class ActionPickPhotosFragmentToAutofillFragment(
    public val mode: ProductCreationMode
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_pickPhotosFragment_to_autofillFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The mode is stored as Parcelable if its class implements that, otherwise as
        // Serializable. A class implementing neither makes getArguments throw at navigation time.
        if (Parcelable::class.java.isAssignableFrom(ProductCreationMode::class.java)) {
          result.putParcelable("mode", this.mode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ProductCreationMode::class.java)) {
          result.putSerializable("mode", this.mode as Serializable)
        } else {
          throw UnsupportedOperationException(ProductCreationMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }
}

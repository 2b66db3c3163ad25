/*
 * Builds the navigation action from the size screen to the add-photos graph, carrying a
 * ProductCreationMode under the "mode" key. The only way to create it is actionToAddPhotos, which
 * defaults the mode to CREATE.
 */
package com.galtedor.ui.screens.home.product.create.selectsize

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galtedor.R
import com.galtedor.ui.screens.home.product.create.ProductCreationMode
import java.io.Serializable

class SizeFragmentDirections private constructor() {
  private data class ActionSelectProductSizeFragmentToAddPhotosGraph(
    val mode: ProductCreationMode = ProductCreationMode.CREATE
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_add_photos_graph

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // Checks at runtime which interface ProductCreationMode implements; if it is neither
      // Parcelable nor Serializable, the returned bundle is empty.
      if (Parcelable::class.java.isAssignableFrom(ProductCreationMode::class.java)) {
        result.putParcelable("mode", this.mode as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ProductCreationMode::class.java)) {
        result.putSerializable("mode", this.mode as Serializable)
      }
      return result
    }
  }

  companion object {
    fun actionToAddPhotos(mode: ProductCreationMode = ProductCreationMode.CREATE):
        NavDirections = ActionSelectProductSizeFragmentToAddPhotosGraph(mode)
  }
}

/*
 * Builds the navigation actions that lead away from the single-print editor. Each companion
 * factory wraps its arguments in a private NavDirections data class. When navigating, the action
 * id is read and getArguments packs the values into a Bundle under fixed string keys, which the
 * destination must read back using the same names. For enum and object arguments, a runtime
 * reflection check on the class picks putParcelable or putSerializable, while numbers, booleans
 * and strings use their typed put methods.
 */
package com.galtedor.ui.screens.home.editor.singleprint

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galtedor.R
import com.galtedor.ui.model.photo.PhotoMetadata
import com.galtedor.ui.screens.home.product.create.ProductCreationMode
import com.galtedor.ui.screens.home.review.ProductReviewMode
import java.io.Serializable

class SinglePrintEditorFragmentDirections {
  /**
   * The default of EDIT_SINGLE_PRINT means actionToProductCreationGraph() called with no arguments
   * still puts a mode into the Bundle.
   */
  private data class ActionSinglePrintEditorFragmentToProductCreationGraph(
    val mode: ProductCreationMode = ProductCreationMode.EDIT_SINGLE_PRINT
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_singlePrintEditorFragment_to_productCreationGraph

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // Parcelable is checked first, so a type implementing both interfaces goes through
        // putParcelable; a plain enum is always Serializable and reaches the second branch.
        if (Parcelable::class.java.isAssignableFrom(ProductCreationMode::class.java)) {
          result.putParcelable("mode", this.mode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ProductCreationMode::class.java)) {
          result.putSerializable("mode", this.mode as Serializable)
        }
        return result
      }
  }

  private data class ActionSinglePrintEditorFragmentToCropImageFragment(
    val selectedPhotoMetadata: PhotoMetadata,
    val aspectRatio: Float,
    val resultTag: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_singlePrintEditorFragment_to_cropImageFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(PhotoMetadata::class.java)) {
          result.putParcelable("selectedPhotoMetadata", this.selectedPhotoMetadata as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PhotoMetadata::class.java)) {
          result.putSerializable("selectedPhotoMetadata", this.selectedPhotoMetadata as
              Serializable)
        } else {
          // If PhotoMetadata is neither Parcelable nor Serializable, the exception is thrown from
          // getArguments, so it surfaces at navigation time rather than when the factory builds
          // the action.
          throw UnsupportedOperationException(PhotoMetadata::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Primitive and String values need no type check and are copied as given, so an
        // aspectRatio of 1.5f arrives as 1.5f.
        result.putFloat("aspectRatio", this.aspectRatio)
        result.putString("resultTag", this.resultTag)
        return result
      }
  }

  private data class ActionSinglePrintEditorFragmentToSinglePrintReviewFragment(
    val singlePrintId: Long,
    val isAddedToCart: Boolean,
    val price: Float,
    val reviewMode: ProductReviewMode
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_singlePrintEditorFragment_to_singlePrintReviewFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // These primitives are written before the reviewMode check, but if that check throws, the
        // whole Bundle is dropped with it.
        result.putLong("singlePrintId", this.singlePrintId)
        result.putBoolean("isAddedToCart", this.isAddedToCart)
        result.putFloat("price", this.price)
        if (Parcelable::class.java.isAssignableFrom(ProductReviewMode::class.java)) {
          result.putParcelable("reviewMode", this.reviewMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ProductReviewMode::class.java)) {
          result.putSerializable("reviewMode", this.reviewMode as Serializable)
        } else {
          throw UnsupportedOperationException(ProductReviewMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * The data classes are private, so these factories are the only way to create the actions, and
     * callers see them only as NavDirections.
     */
    public fun actionToProductCreationGraph(mode: ProductCreationMode =
        ProductCreationMode.EDIT_SINGLE_PRINT): NavDirections =
        ActionSinglePrintEditorFragmentToProductCreationGraph(mode)

    public fun actionToCropImageFragment(
      selectedPhotoMetadata: PhotoMetadata,
      aspectRatio: Float,
      resultTag: String
    ): NavDirections = ActionSinglePrintEditorFragmentToCropImageFragment(selectedPhotoMetadata,
        aspectRatio, resultTag)

    public fun actionToSinglePrintReviewFragment(
      singlePrintId: Long,
      isAddedToCart: Boolean,
      price: Float,
      reviewMode: ProductReviewMode
    ): NavDirections = ActionSinglePrintEditorFragmentToSinglePrintReviewFragment(singlePrintId,
        isAddedToCart, price, reviewMode)
  }
}

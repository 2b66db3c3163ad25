/*
 * Builds the navigation directions for leaving the continue-projects dialog. The companion
 * functions return private data classes that pair a fixed action id with a Bundle holding one
 * argument. The close and cancel actions carry no arguments, so they use ActionOnlyNavDirections
 * instead. Callers only see NavDirections, and navigation reads the target through getActionId and
 * the payload through getArguments.
 */
package com.galtedor.ui.screens.dialog.projects

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galtedor.R
import com.galtedor.domain.model.product.ProductSubType
import java.io.Serializable

class ContinueProjectsDialogDirections {
  /**
   * Carries the chosen ProductSubType to the product creation graph. As a data class, two
   * instances with equal types compare equal.
   */
  private data class ToProductCreationGraphAction(
    public val productType: ProductSubType,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_continue_projects_dialog_to_product_creation_graph
    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The check runs at runtime on ProductSubType's class, and Parcelable is tried before
        // Serializable. An enum class takes the Serializable branch because java.lang.Enum
        // implements Serializable.
        if (Parcelable::class.java.isAssignableFrom(ProductSubType::class.java)) {
          result.putParcelable("productType", this.productType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ProductSubType::class.java)) {
          result.putSerializable("productType", this.productType as Serializable)
        } else {
          // Reached only when ProductSubType implements neither interface. In that case the
          // failure appears when the arguments are built at navigation time, not at compile time.
          throw UnsupportedOperationException(ProductSubType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    override fun toString(): String =
        "ActionContinueProjectsDialogToProductCreationGraph(productType=$productType)"
  }

  private data class ToAlbumEditorAction(
    public val albumId: Long,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_continue_projects_dialog_to_album_editor
    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The receiving destination must read the id under this exact key, "albumId".
        result.putLong("albumId", this.albumId)
        return result
      }

    override fun toString(): String =
        "ActionContinueProjectsDialogToAlbumEditor(albumId=$albumId)"
  }

  private data class ToSinglePrintEditorAction(
    public val singlePrintId: Long,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_continue_projects_dialog_to_single_print_editor
    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The single print id travels under the key "singlePrintId"; a reader using any other key
        // finds nothing.
        result.putLong("singlePrintId", this.singlePrintId)
        return result
      }

    override fun toString(): String =
        "ActionContinueProjectsDialogToSinglePrintEditor(singlePrintId=$singlePrintId)"
  }

  public companion object {
    public fun albumEditorAction(albumId: Long): NavDirections = ToAlbumEditorAction(albumId)

    public fun productCreationGraphAction(productType: ProductSubType): NavDirections =
        ToProductCreationGraphAction(productType)

    /**
     * Close and cancel both carry no arguments and differ only in which action id they navigate
     * by.
     */
    public fun closeProjectsDialogAction(): NavDirections =
        ActionOnlyNavDirections(R.id.action_close_projects_dialog)

    public fun cancelProjectsDialogAction(): NavDirections =
        ActionOnlyNavDirections(R.id.action_cancel_projects_dialog)

    public fun singlePrintEditorAction(singlePrintId: Long): NavDirections =
        ToSinglePrintEditorAction(singlePrintId)
  }
}

/*
 * Builds the NavDirections for the four actions that leave the album editor: product creation,
 * album review, image cropping and cover text box editing. Each companion factory wraps its
 * arguments in a private data class. That class's getArguments packs the arguments into a Bundle
 * under fixed keys, and its getActionId names the navigation action. Enum and object arguments are
 * stored as Parcelable when their type implements it, and otherwise as Serializable. Each
 * destination must read them back under the same keys.
 */
package com.galtedor.ui.screens.home.editor.album

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galtedor.R
import com.galtedor.ui.model.photo.PhotoMetadata
import com.galtedor.ui.screens.home.editor.album.covertextbox.EditCoverMode
import com.galtedor.ui.screens.home.product.create.ProductCreationMode
import com.galtedor.ui.screens.home.review.ProductReviewMode
import java.io.Serializable

class AlbumEditorFragmentDirections private constructor() {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun toProductCreationGraph(mode: ProductCreationMode = ProductCreationMode.EDIT_ALBUM):
                NavDirections = ActionAlbumEditorFragmentToProductCreationGraph(mode)


        /**
         * Review directions carry the album id, cart state, price and review mode;
         * haveToReviewLastPage is passed through unchanged as a boolean.
         */
        @JvmStatic
        fun toAlbumReview(
            albumId: Long,
            isAddedToCart: Boolean,
            price: Float,
            reviewMode: ProductReviewMode,
            haveToReviewLastPage: Boolean
        ): NavDirections = ActionAlbumEditorFragmentToAlbumReviewFragment(
            albumId,
            isAddedToCart,
            price,
            reviewMode,
            haveToReviewLastPage
        )

        /**
         * The crop request carries the chosen photo's metadata and aspect ratio, and resultTag is
         * sent as is under the key resultTag.
         */
        @JvmStatic
        fun toCropImage(
            selectedPhotoMetadata: PhotoMetadata,
            aspectRatio: Float,
            resultTag: String
        ): NavDirections = ActionAlbumEditorFragmentToCropImageFragment(
            selectedPhotoMetadata,
            aspectRatio,
            resultTag
        )

        /**
         * The text box editor accepts null text and font name, while both colors and the mode are
         * required.
         */
        @JvmStatic
        fun toEditCoverTextBox(
            text: String?,
            fontName: String?,
            fontColor: Int,
            mode: EditCoverMode,
            backgroundColor: Int
        ): NavDirections = ActionAlbumEditorFragmentToEditCoverTextBoxFragment(
            text,
            fontName,
            fontColor,
            mode,
            backgroundColor
        )
    }

    /**
     * As a data class, two directions with the same mode are equal; the default repeats the
     * factory's EDIT_ALBUM.
     */
    private data class ActionAlbumEditorFragmentToProductCreationGraph(val mode: ProductCreationMode =
                                        ProductCreationMode.EDIT_ALBUM):
        NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            // There is no else branch here, unlike the other three actions, so a mode type that is
            // neither Parcelable nor Serializable leaves "mode" out of the bundle instead of
            // throwing.
            if (Parcelable::class.java.isAssignableFrom(ProductCreationMode::class.java)) {
                result.putParcelable("mode", this.mode as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ProductCreationMode::class.java)) {
                result.putSerializable("mode", this.mode as Serializable)
            }
            return result
        }

        /**
         * This resource id selects which navigation action runs, and the bundle above becomes its
         * arguments.
         */
        override fun getActionId(): Int = R.id.action_album_editor_fragment_to_product_creation_graph
    }

    private data class ActionAlbumEditorFragmentToAlbumReviewFragment(
        val albumId: Long,
        val isAddedToCart: Boolean,
        val price: Float,
        val reviewMode: ProductReviewMode,
        val haveToReviewLastPage: Boolean
    ) : NavDirections {
        /**
         * The keys must match what the review destination reads; the order of the puts does not
         * matter.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putLong("albumId", this.albumId)
            result.putBoolean("isAddedToCart", this.isAddedToCart)
            result.putFloat("price", this.price)
            // Parcelable is tried first, so a type implementing both is stored as Parcelable. A
            // type implementing neither throws UnsupportedOperationException when the arguments
            // are built, not when the factory runs.
            if (Parcelable::class.java.isAssignableFrom(ProductReviewMode::class.java)) {
                result.putParcelable("reviewMode", this.reviewMode as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ProductReviewMode::class.java)) {
                result.putSerializable("reviewMode", this.reviewMode as Serializable)
            } else {
                throw UnsupportedOperationException(ProductReviewMode::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putBoolean("haveToReviewLastPage", this.haveToReviewLastPage)
            return result
        }

        override fun getActionId(): Int = R.id.action_album_editor_fragment_to_album_review_fragment
    }

    private data class ActionAlbumEditorFragmentToCropImageFragment(
        val selectedPhotoMetadata: PhotoMetadata,
        val aspectRatio: Float,
        val resultTag: String
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The photo metadata follows the same Parcelable-then-Serializable rule as the review
            // action.
            if (Parcelable::class.java.isAssignableFrom(PhotoMetadata::class.java)) {
                result.putParcelable("selectedPhotoMetadata", this.selectedPhotoMetadata as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PhotoMetadata::class.java)) {
                result.putSerializable("selectedPhotoMetadata", this.selectedPhotoMetadata as Serializable)
            } else {
                throw UnsupportedOperationException(PhotoMetadata::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putFloat("aspectRatio", this.aspectRatio)
            result.putString("resultTag", this.resultTag)
            return result
        }

        override fun getActionId(): Int = R.id.action_album_editor_fragment_to_crop_image_fragment
    }

    private data class ActionAlbumEditorFragmentToEditCoverTextBoxFragment(
        val text: String?,
        val fontName: String?,
        val fontColor: Int,
        val mode: EditCoverMode,
        val backgroundColor: Int
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            // A null text or font name is still put under its key, so the key is present with a
            // null value.
            result.putString("text", this.text)
            result.putString("fontName", this.fontName)
            result.putInt("fontColor", this.fontColor)
            // This "mode" key holds an EditCoverMode, while the product creation action uses the
            // same key for a ProductCreationMode.
            if (Parcelable::class.java.isAssignableFrom(EditCoverMode::class.java)) {
                result.putParcelable("mode", this.mode as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(EditCoverMode::class.java)) {
                result.putSerializable("mode", this.mode as Serializable)
            } else {
                throw UnsupportedOperationException(EditCoverMode::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putInt("backgroundColor", this.backgroundColor)
            return result
        }

        override fun getActionId(): Int = R.id.action_album_editor_fragment_to_edit_cover_text_box_fragment
    }
}

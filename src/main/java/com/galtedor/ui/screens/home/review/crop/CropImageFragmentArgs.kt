/*
 * Rebuilds the crop screen's three navigation arguments from a Bundle: photo metadata, a float
 * aspect ratio and a string result tag. fromBundle checks each key in order and throws on the
 * first one that is missing. It also throws if either object argument is null, so any returned
 * instance holds all three values.
 */
package com.galtedor.ui.screens.home.review.crop

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.galtedor.ui.model.photo.PhotoMetadata
import java.io.Serializable

data class CropImageFragmentArgs(
        val selectedPhotoMetadata: PhotoMetadata,
        val aspectRatio: Float,
        val resultTag: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CropImageFragmentArgs {
            // Set before any read so the Bundle unparcels the metadata with a loader that knows
            // the app's own classes.
            bundle.classLoader = CropImageFragmentArgs::class.java.classLoader
            val __selectedPhotoMetadata : PhotoMetadata?
            if (bundle.containsKey("selectedPhotoMetadata")) {
                // A runtime check on the metadata class: only a Parcelable or Serializable type
                // can sit in a Bundle, so any other type throws UnsupportedOperationException even
                // when the key is present.
                if (Parcelable::class.java.isAssignableFrom(PhotoMetadata::class.java) ||
                        Serializable::class.java.isAssignableFrom(PhotoMetadata::class.java)) {
                    __selectedPhotoMetadata = bundle.get("selectedPhotoMetadata") as PhotoMetadata?
                    if (__selectedPhotoMetadata == null) {
                        throw IllegalArgumentException("Argument \"selectedPhotoMetadata\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(PhotoMetadata::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedPhotoMetadata\" is missing and does not have an android:defaultValue")
            }
            val __aspectRatio : Float
            if (bundle.containsKey("aspectRatio")) {
                // getFloat yields a primitive, so no null check is needed; any present float,
                // including 0, is accepted.
                __aspectRatio = bundle.getFloat("aspectRatio")
            } else {
                throw IllegalArgumentException("Required argument \"aspectRatio\" is missing and does not have an android:defaultValue")
            }
            val __resultTag : String?
            if (bundle.containsKey("resultTag")) {
                __resultTag = bundle.getString("resultTag")
                // A key that is present but maps to null is rejected just like a missing key, with
                // its own message.
                if (__resultTag == null) {
                    throw IllegalArgumentException("Argument \"resultTag\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"resultTag\" is missing and does not have an android:defaultValue")
            }
            return CropImageFragmentArgs(__selectedPhotoMetadata, __aspectRatio, __resultTag)
        }
    }
}

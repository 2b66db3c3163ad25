/*
 * Typed navigation arguments for the cover text box editor, read from a Bundle. Every key must be
 * present or reading fails. The text and font name may still be null, while the mode must be a
 * non-null value.
 */
package com.galtedor.ui.screens.home.editor.album.covertextbox

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.ColorInt
import androidx.navigation.NavArgs
import java.io.Serializable

data class EditCoverTextBoxFragmentArgs(
    val text: String?,
    val fontName: String?,
    @ColorInt val fontColor: Int,
    val mode: EditCoverMode,
    @ColorInt val backgroundColor: Int,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditCoverTextBoxFragmentArgs {
            // The class loader is set first so that a Parcelable or Serializable mode stored in
            // the bundle can be unmarshalled with this app's classes.
            bundle.classLoader = EditCoverTextBoxFragmentArgs::class.java.classLoader
            val text: String?
            if (bundle.containsKey("text")) {
                // A present key holding null yields null here, which the presenter later replaces
                // with an empty string.
                text = bundle.getString("text");
            } else {
                throw IllegalArgumentException("Required argument \"text\" is missing and does not have an android:defaultValue");
            }
            val fontName: String?
            if (bundle.containsKey("fontName")) {
                fontName = bundle.getString("fontName");
            } else {
                throw IllegalArgumentException("Required argument \"fontName\" is missing and does not have an android:defaultValue");
            }
            val fontColor: Int
            if (bundle.containsKey("fontColor")) {
                // getInt cannot tell a stored 0 from a missing value, which is why containsKey is
                // checked first.
                fontColor = bundle.getInt("fontColor")
            } else {
                throw IllegalArgumentException("Required argument \"fontColor\" is missing and does not have an android:defaultValue");
            }
            val mode: EditCoverMode
            if (bundle.containsKey("mode")) {
                // This is a reflective check on the declared type. It passes whenever
                // EditCoverMode implements either interface, whatever the stored value is.
                if (Parcelable::class.java.isAssignableFrom(EditCoverMode::class.java) || Serializable::class.java.isAssignableFrom(EditCoverMode::class.java)) {
                    // A stored null, or a key present with no value, is rejected here, even though
                    // the key check above passed.
                    mode = bundle.get("mode") as EditCoverMode? ?: throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
                } else {
                    throw UnsupportedOperationException(EditCoverMode::class.java.name + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                throw IllegalArgumentException("Required argument \"mode\" is missing and does not have an android:defaultValue");
            }
            val backgroundColor: Int
            if (bundle.containsKey("backgroundColor")) {
                backgroundColor = bundle.getInt("backgroundColor")
            } else {
                throw IllegalArgumentException("Required argument \"backgroundColor\" is missing and does not have an android:defaultValue");
            }
            // No argument has a default, so a bundle that reaches this point supplied all five
            // keys.
            return EditCoverTextBoxFragmentArgs(
                text = text,
                fontName = fontName,
                fontColor = fontColor,
                mode = mode,
                backgroundColor = backgroundColor
            )
        }
    }
}

/*
 * Holds the album editor screen's two navigation arguments and rebuilds them from a Bundle; two
 * instances are equal exactly when album id and initial page both match.
 */
package com.galtedor.ui.screens.home.editor.album

import android.os.Bundle
import androidx.navigation.NavArgs

class AlbumEditorFragmentArgs(
    val albumId: Long,
    val initialPage: Int
) : NavArgs {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AlbumEditorFragmentArgs

        if (albumId != other.albumId) return false
        if (initialPage != other.initialPage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = albumId.hashCode()
        // Uses the usual 31-multiplier mix, so args (5, 2) hash to 31 * hash(5) + 2.
        result = 31 * result + initialPage
        return result
    }

    override fun toString(): String {
        return "AlbumEditorFragmentArgs(albumId=$albumId, initialPage=$initialPage)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AlbumEditorFragmentArgs {
            // Gives the bundle this class's loader before any value is read.
            bundle.classLoader = AlbumEditorFragmentArgs::class.java.classLoader
            val __albumId : Long
            // albumId is required: a missing key throws IllegalArgumentException instead of
            // reading zero.
            if (bundle.containsKey("albumId")) {
                __albumId = bundle.getLong("albumId")
            } else {
                throw IllegalArgumentException("Required argument \"albumId\" is missing and does not have an android:defaultValue")
            }
            val __initialPage : Int
            // initialPage is optional and defaults to 1; a bundle holding only albumId 7 yields
            // (7, 1).
            if (bundle.containsKey("initialPage")) {
                __initialPage = bundle.getInt("initialPage")
            } else {
                __initialPage = 1
            }
            return AlbumEditorFragmentArgs(__albumId, __initialPage)
        }
    }
}

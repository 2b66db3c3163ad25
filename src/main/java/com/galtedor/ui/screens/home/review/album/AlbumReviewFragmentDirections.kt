/*
 * Supplies navigation directions toward the album review screen. The class cannot be instantiated
 * and only exposes a factory in its companion.
 */
package com.galtedor.ui.screens.home.review.album

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galtedor.R

/**
 * Navigation directions for [AlbumReviewFragment].
 *
 */
class AlbumReviewFragmentDirections private constructor() {
    companion object {
        fun actionToAlbumReview(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_to_album_review)
        }
    }

}

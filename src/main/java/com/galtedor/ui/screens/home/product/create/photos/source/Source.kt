/*
 * Pairs each photo source the user can browse with the icon on its tab; the order of the constants
 * sets the order of the tabs in the pager.
 */
package com.galtedor.ui.screens.home.product.create.photos.source

import androidx.annotation.DrawableRes
import com.galtedor.R
import com.galtedor.ui.model.photos.PhotoSource

enum class Source(
    val source: PhotoSource,
    @param:DrawableRes val drawableRes: Int
) {
    GALLERY(PhotoSource.GALLERY, R.drawable.ic_gallery_tab_bar),
    FACEBOOK(PhotoSource.FACEBOOK, R.drawable.ic_facebook),
    INSTAGRAM(PhotoSource.INSTAGRAM, R.drawable.ic_instagram_tab_bar),
    DROPBOX(PhotoSource.DROPBOX, R.drawable.ic_dropbox)
}

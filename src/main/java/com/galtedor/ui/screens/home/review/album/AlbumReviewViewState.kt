package com.galtedor.ui.screens.home.review.album

import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.layout.Layout
import com.galtedor.ui.screens.home.editor.SelectedProductViewModel

/**
 * Screen [AlbumReviewFragment] details state.
 */
class AlbumReviewViewState : SelectedProductViewModel<Album>() {
    /**
     * Selected position in layouts; starts at 0 while layouts is still null.
     */
    var layoutIndex: Int = 0
    var layouts: List<Layout>? = null

    /**
     * Whether the reviewed album is already in the cart; null until the album is loaded.
     */
    var addedToCart: Boolean? = null
}

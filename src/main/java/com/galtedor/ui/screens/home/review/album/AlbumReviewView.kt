package com.galtedor.ui.screens.home.review.album

import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.layout.Layout
import com.galtedor.ui.screens.base.BaseView
import java.math.BigDecimal

/**
 * View class for the Album Review screen. See [AlbumReviewFragment]
 *
 */
interface AlbumReviewView : BaseView {
    /**
     * Shows the progress bar.
     */
    fun showProgress()

    /**
     * Shows the total price and discount information.
     */
    fun showPrice(isPromoActive: Boolean, totalPrice: BigDecimal, currencyCode: String)

    /**
     * Shows the layout options for presenting album information.
     *
     * @param album album to present
     * @param layouts list of available layouts
     * @param layoutIndex selected layout index
     */
    fun showAlbumLayouts(album: Album?, layouts: List<Layout>?, layoutIndex: Int?)

    /**
     * Shows the number of album pages.
     */
    fun showPageCount(count: Int)

    /**
     * The number of images with low resolution.
     *
     * @param count number of low resolution images in the album
     */
    fun showLowResolutionCount(count: Int)

    /**
     * Shows enabled/disabled state for the "Add to cart" button.
     *
     * @param statusAddedToCart status
     */
    fun showAddToCartState(statusAddedToCart: Boolean)

    /**
     * Shows enabled/disabled state for the "Save" button.
     */
    fun showSaveEnabled(isEnabled: Boolean)

    /**
     * The number of pages with no photos.
     *
     * @param count number of empty pages in the album
     */
    fun showEmptyPages(count: Int)

    /**
     * The number of low resolution images in the album.
     *
     * @param count number of low resolution images
     */
    fun showLowResolutionImages(count: Int)

    /**
     * The number of warnings in the album.
     *
     * @param count number of warnings
     */
    fun showWarnings(count: Int)
}

package com.galtedor.ui.screens.home.review.album

import com.galtedor.ui.screens.base.MvpPresenter
import com.galtedor.ui.screens.home.review.ProductReviewMode

/**
 * Presenter interface for the Album Review screen. See [AlbumReviewFragment]
 *
 */
interface AlbumReviewPresenter : MvpPresenter<AlbumReviewView, Any> {
    /**
     * Save button has been clicked
     */
    fun onSaveClick()

    /**
     * Add to cart button has been clicked.
     */
    fun onAddToCartClick()

    /**
     * Edit button has been pressed - start album modification
     */
    fun onEditClick()

    /**
     * Back button has been clicked.
     */
    fun onBackPressed()

    /**
     * Indicates that user selected a new layout for showing album content
     */
    fun onLayoutSelected(position: Int)

    /**
     * Whether the album has been added to cart.
     */
    val isAddedToCart: Boolean

    /**
     * Proceed button has been clicked.
     */
    fun onProceedClick()

    /**
     * Current review mode is changed to the new state.
     */
    fun onReviewModeChanged(position: Int, reviewMode: ProductReviewMode)
}

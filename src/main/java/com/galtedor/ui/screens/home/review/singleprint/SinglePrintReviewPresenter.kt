/*
 * Declares the actions the review fragment forwards to its presenter: grid item taps, the
 * home-as-up check and continue clicks.
 */
package com.galtedor.ui.screens.home.review.singleprint

import com.galtedor.ui.model.product.SinglePreviewItem
import com.galtedor.ui.screens.base.MvpPresenter

interface SinglePrintReviewPresenter : MvpPresenter<SinglePrintReviewView, Any> {

    fun onItemClicked(item: SinglePreviewItem)

    fun isEditable(): Boolean

    fun onContinueClicked()
}

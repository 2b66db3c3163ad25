/*
 * Lists the calls a presenter makes to drive the single-print review screen: progress, bottom bar
 * and continue button visibility, the low-resolution alert, the cart price label and the print's
 * contents, which may be null.
 */
package com.galtedor.ui.screens.home.review.singleprint

import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.ui.screens.base.BaseView
import java.math.BigDecimal

interface SinglePrintReviewView : BaseView {

    fun setBottomBarVisible(isVisible: Boolean)

    fun showLowResolutionIssuesAlert(singlePrintType: ProductSubType.SinglePrint, photosToPrint: Int)

    fun showPrice(isAlreadyAddedToCart: Boolean, price: BigDecimal, currencyCode: String)

    fun setProgressVisible(isVisible: Boolean)

    fun setContinueButtonVisible(isVisible: Boolean)

    fun showSinglePrint(singlePrint: SinglePrint?)
}

package com.galtedor.ui.screens.home.product.autofill

import com.galtedor.ui.screens.base.BaseView
import java.math.BigDecimal

/**
 * Display contract for the pre-work progress screen, covering the current step, photo counts,
 * pricing and progress; updateProgress skips animation unless the caller asks for it.
 */
interface ProductPreWorkProgressView : BaseView {
    fun showStep(step: ProductPreWorkCreationStep)
    fun showPhotoCount(selectedPhotos: Int, totalPhotos: Int, animate: Boolean)
    fun showPrice(pages: Int, minimum: Int, extraPrice: BigDecimal, currencyCode: String)
    fun showDataWillBeLostAlert()
    fun hideProgress()
    fun updateProgress(progress: Int, animated: Boolean = false)
}

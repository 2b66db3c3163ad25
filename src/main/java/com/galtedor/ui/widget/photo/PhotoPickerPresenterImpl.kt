/*
 * Keeps the current product and sends its photos, each paired with a count, to the view whenever a
 * different product is set. start() passes false, so starting the presenter alone loads nothing.
 * Only ALBUM products produce photos.
 */
package com.galtedor.ui.widget.photo

import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.albums.photosAndOcurrences
import com.galtedor.domain.model.productType
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.screens.base.mvp.BaseWidgetPresenter

class PhotoPickerPresenterImpl : BaseWidgetPresenter<PhotosView, Any>(), PhotoPickerPresenter {

    private var product: BaseProduct? = null

    override fun start() {
        super.start()
        loadPhotos(false)
    }

    private fun loadPhotos(isUpdate: Boolean) {
        if (isUpdate) {
            // A SINGLE_PRINT product or a null product throws IllegalStateException, so changing
            // from a product to null throws.
            when (product?.productType) {
                ProductType.ALBUM -> {
                    product!!.album()
                            .photosAndOcurrences()
                            .also { requireUi().setPhotos(it.toList()) }
                }
                ProductType.SINGLE_PRINT -> throw IllegalStateException()
                null -> throw IllegalStateException()
            }
        }
    }

    override fun setProduct(product: BaseProduct?) {
        // The comparison uses equals, so setting an equal product again skips the reload.
        if (this.product != product) {
            this.product = product
            loadPhotos(true)
        }
    }
}

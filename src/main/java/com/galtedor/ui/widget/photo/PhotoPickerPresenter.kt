/*
 * Declares the photo picker presenter contract, which adds a setter for the product.
 */
package com.galtedor.ui.widget.photo

import com.galtedor.domain.model.BaseProduct
import com.galtedor.ui.screens.base.mvp.BasePresenter

interface PhotoPickerPresenter : BasePresenter<PhotosView, Any> {

    fun setProduct(product: BaseProduct?)
}

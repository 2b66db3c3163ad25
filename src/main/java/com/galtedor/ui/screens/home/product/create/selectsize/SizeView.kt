/*
 * What the size screen must display: the list of available sizes and the product type they belong
 * to.
 */
package com.galtedor.ui.screens.home.product.create.selectsize

import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.ui.model.product.settings.SizeSetting
import com.galtedor.ui.screens.base.BaseView

interface SizeView : BaseView {

    fun showSizes(productSizes: List<SizeSetting>)

    fun showProductType(productType: ProductSubType)
}

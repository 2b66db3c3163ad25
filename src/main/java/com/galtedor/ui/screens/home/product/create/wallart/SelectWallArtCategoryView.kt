/*
 * Calls the presenter makes on the category screen: show the list, mark one type's row for the
 * transition, and return that row's views.
 */
package com.galtedor.ui.screens.home.product.create.wallart

import android.view.View
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.ui.screens.base.BaseView

interface SelectWallArtCategoryView : BaseView {
    fun showCategories(categories: List<WallArtCategory>?)
    fun selectCategory(productType: ProductSubType, enqueueEvent: Boolean)
    fun getSharedElements(productType: ProductSubType): List<Pair<View, String>>?
}

/*
 * Actions the category view forwards to its presenter: go back, and a category tap.
 */
package com.galtedor.ui.screens.home.product.create.wallart

import com.galtedor.ui.screens.base.MvpPresenter

interface SelectWallArtCategoryPresenter : MvpPresenter<SelectWallArtCategoryView, Any> {
    fun goBack()
    fun onCategorySelected(category: WallArtCategory)
}

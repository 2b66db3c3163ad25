/*
 * Lists what the projects view asks of its presenter: open or click a product, delete it, show its
 * menu, and handle back navigation.
 */
package com.galtedor.ui.screens.home.projects.projects

import com.galtedor.domain.model.BaseProduct
import com.galtedor.ui.screens.home.base.CartCounterPresenter

interface ProjectsPresenterContract : CartCounterPresenter<ProjectsViewContract, Any> {

    fun onProductOpenRequested(baseProduct: BaseProduct)

    fun onProductClicked(baseProduct: BaseProduct)

    fun onProductDeleteRequested(baseProduct: BaseProduct)

    fun onProductMenuRequested(product: BaseProduct): Unit?

    fun canNavigateBack(): Boolean

}

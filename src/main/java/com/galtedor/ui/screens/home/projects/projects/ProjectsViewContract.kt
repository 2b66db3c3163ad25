/*
 * Lists what the presenter asks of the projects screen: show products, toggle loading, report an
 * upload in progress, or open a product menu.
 */
package com.galtedor.ui.screens.home.projects.projects

import com.galtedor.domain.model.BaseProduct
import com.galtedor.ui.screens.home.base.CartCounterView

interface ProjectsViewContract : CartCounterView {

    fun showUploadingMessage()

    fun showProjects(projects: List<BaseProduct>)

    fun showLoading()

    fun hideLoading()

    fun showProductMenu(product: BaseProduct): Unit?

}

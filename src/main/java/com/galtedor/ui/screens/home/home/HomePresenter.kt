/*
 * Declares the home presenter contract on top of CartCounterPresenter. HomeFragment calls its on*
 * methods from click and slider-page events, and the view state holds a mutable, nullable
 * productType.
 */
package com.galtedor.ui.screens.home.home

import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.ui.screens.base.MvpPresenter
import com.galtedor.ui.screens.home.base.CartCounterPresenter

interface HomePresenter : CartCounterPresenter<HomeView, HomePresenter.HomeViewState> {

    fun onStartNewProject()
    fun onShowContinueProjects()

    fun onPageChanged()

    fun onProductSelected(productType: ProductSubType)

    interface HomeViewState : MvpPresenter.MvpState {

        var productType: ProductSubType?
    }
}

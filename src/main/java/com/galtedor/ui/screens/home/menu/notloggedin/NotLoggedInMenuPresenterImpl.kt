/*
 * Adds the guest-only actions on top of HomeMenuContentFragmentPresenter, which receives the
 * order-count, product-list and order-list interactors plus the router. Sharing goes back to the
 * view, which has the Context the share needs. Sign-up goes through the router to the global login
 * graph.
 */
package com.galtedor.ui.screens.home.menu.notloggedin

import com.galtedor.GlobalNavDirections
import com.galtedor.domain.interactor.order.CountOrdersInteractor
import com.galtedor.domain.interactor.order.GetOrdersInteractor
import com.galtedor.domain.interactor.product.ProductListInteractor
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.cart.NavigationSignUpMode
import com.galtedor.ui.screens.home.menu.HomeMenuContentFragmentPresenter
import com.galtedor.ui.screens.home.menu.HomeMenuFragmentDirections

class NotLoggedInMenuPresenterImpl(
    loadNumberOfOrdersInteractor: CountOrdersInteractor,
    loadProductsInteractor: ProductListInteractor,
    loadAllOrdersInteractor: GetOrdersInteractor,
    router: HomeRouter,
) : HomeMenuContentFragmentPresenter<NotLoggedInView, Any, HomeRouter>(
    loadNumberOfOrdersInteractor,
    loadProductsInteractor,
    loadAllOrdersInteractor,
    router
), NotLoggedInPresenter {

    override fun onShareClicked() {
        // The fragment answers by opening the referral share with its own Context.
        requireUi().showSignInPrompt()
    }

    override fun navigateToSignUp() {
        // FROM_HOME is passed into the login graph to mark that sign-up started from the home
        // menu.
        router.navigateSafe(
            GlobalNavDirections.loginGraph(NavigationSignUpMode.FROM_HOME)
        )
    }
}

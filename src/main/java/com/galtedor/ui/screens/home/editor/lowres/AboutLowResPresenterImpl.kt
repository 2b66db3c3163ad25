/*
 * Presenter for the low-resolution info screen that hands its single query to the router.
 */
package com.galtedor.ui.screens.home.editor.lowres

import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter

class AboutLowResPresenterImpl(router: HomeRouter) :
    BaseMvpPresenter<AboutLowResView, Any, HomeRouter>(router), AboutLowResPresenter {
    /**
     * Navigates up as a side effect and returns the router's result.
     */
    override fun isLowResAllowed(): Boolean {
        return router.navigateUp()
    }
}

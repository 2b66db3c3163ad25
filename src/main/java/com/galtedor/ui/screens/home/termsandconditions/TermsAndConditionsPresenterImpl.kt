/*
 * Loads the terms page when started and turns up-navigation requests into router calls.
 */
package com.galtedor.ui.screens.home.termsandconditions

import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter

class TermsAndConditionsPresenterImpl(router: HomeRouter) :
    BaseMvpPresenter<TermsAndConditionsView, Any, HomeRouter>(router),
    TermsAndConditionsPresenter {

    override fun isAccepted(): Boolean {
        return router.navigateUp()
    }

    override fun start() {
        super.start()
        ui.loadFile("file:///android_res/raw/terms_of_use.html")
    }
}

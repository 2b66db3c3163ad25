/*
 * Presenter that asks its view to load the privacy policy HTML from raw resources when started,
 * and whose isPolicyAccepted getter navigates the router up and returns that call's result.
 */
package com.galtedor.ui.screens.home.privacypolicy

import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter

class PrivacyPolicyPresenter(router: HomeRouter) :
    BaseMvpPresenter<PrivacyPolicyView, Any, HomeRouter>(router), PrivacyPolicyPresenterContract {

    override fun start() {
        super.start()
        requireUi().showPolicy("file:///android_res/raw/privacy_policy.html")
    }

    override val isPolicyAccepted: Boolean
        get() = router.navigateUp()

}

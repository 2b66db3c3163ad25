package com.galtedor.ui.screens.onboarding.welcome

import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.onboarding.OnboardingRouterCoordinator

class WelcomePresenterImpl(
    router: OnboardingRouterCoordinator
) : BaseMvpPresenter<WelcomeView, Any, OnboardingRouterCoordinator>(router), WelcomePresenter {

    /**
     * Continuing always routes to home, with no state checked first.
     */
    override fun onContinue() {
        router.openHome()
    }
}

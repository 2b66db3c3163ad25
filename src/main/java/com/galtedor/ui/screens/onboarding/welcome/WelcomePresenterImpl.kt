package com.galtedor.ui.screens.onboarding.welcome

import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.onboarding.OnboardingRouterCoordinator

class WelcomePresenterImpl(
    router: OnboardingRouterCoordinator
) : BaseMvpPresenter<WelcomeView, Any, OnboardingRouterCoordinator>(router), WelcomePresenter {

    /**
     * Continuing always leaves the welcome screen (on to the country step), with no state
     * checked first.
     */
    override fun onContinue() {
        router.openHome()
    }
}

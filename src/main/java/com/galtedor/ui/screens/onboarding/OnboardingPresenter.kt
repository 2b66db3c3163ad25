/*
 * Binds BaseMvpPresenter to the onboarding view, state and router, adding no behaviour.
 */
package com.galtedor.ui.screens.onboarding

import com.galtedor.ui.screens.base.BaseMvpPresenter

class OnboardingPresenter(router: OnboardingRouter)
    : BaseMvpPresenter<OnboardingView, OnboardingContract.ViewState, OnboardingRouter>(router), OnboardingContract

/*
 * Presenter contract for onboarding, with an empty marker view state.
 */
package com.galtedor.ui.screens.onboarding

import com.galtedor.ui.screens.base.MvpPresenter

interface OnboardingContract : MvpPresenter<OnboardingView, OnboardingContract.ViewState> {
    interface ViewState : MvpPresenter.MvpState
}

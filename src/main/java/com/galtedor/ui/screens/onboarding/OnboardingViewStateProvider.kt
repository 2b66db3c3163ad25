/*
 * Supplies the onboarding view state, which holds no data: saving writes nothing to the Bundle,
 * and restoring yields a fresh state when a Bundle exists, else null.
 */
package com.galtedor.ui.screens.onboarding

import android.os.Bundle

import com.syrabex.android.mvp.ViewStateStorage

class OnboardingViewStateProvider : ViewStateStorage<OnboardingContract.ViewState> {
    override fun getInitialState() = DefaultViewState()

    override fun saveState(state: OnboardingContract.ViewState, outState: Bundle) {
    }

    override fun restoreState(savedState: Bundle?) = if (savedState != null) {
        DefaultViewState()
    } else null

    class DefaultViewState : OnboardingContract.ViewState
}

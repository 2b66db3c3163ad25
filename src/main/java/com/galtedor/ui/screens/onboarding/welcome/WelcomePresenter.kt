/*
 * Adds the single continue action to the welcome screen's presenter contract.
 */
package com.galtedor.ui.screens.onboarding.welcome

import com.galtedor.ui.screens.base.MvpPresenter

interface WelcomePresenter : MvpPresenter<WelcomeView, Any> {

    fun onContinue()
}

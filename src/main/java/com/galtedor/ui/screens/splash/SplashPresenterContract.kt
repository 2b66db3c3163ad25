/*
 * Declares the splash presenter's callbacks for the animation end and deep link resolution, and
 * the two flags its saved state keeps.
 */
package com.galtedor.ui.screens.splash

import android.net.Uri
import com.galtedor.ui.screens.base.MvpPresenter

interface SplashPresenterContract : MvpPresenter<SplashView, SplashPresenterContract.ViewState> {

    fun onSplashAnimationFinished()

    fun onDeepLinkResolved(deepLink: Result<Uri?>)

    interface ViewState : MvpPresenter.MvpState {

        var isAppInitializationFinished: Boolean

        var isSplashAnimationFinished: Boolean
    }
}

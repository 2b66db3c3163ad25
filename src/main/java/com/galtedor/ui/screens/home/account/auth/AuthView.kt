/*
 * Lists what an auth presenter can ask of its screen: launch one of four provider logins, toggle
 * loading, or show logged-in, login-required or per-provider error states.
 */
package com.galtedor.ui.screens.home.account.auth

import com.galtedor.domain.model.profile.LoginSource
import com.galtedor.ui.screens.base.BaseView

interface AuthView : BaseView {
  fun startTwitterLogin()
  fun startFacebookLogin()
  fun startGoogleLogin()
  fun startAppleLogin()
  fun setLoading(isLoading: Boolean)
  fun showLoggedIn()
  fun showLoginError(loginSource: LoginSource, throwable: Throwable?)
  fun showLoginRequired()
}

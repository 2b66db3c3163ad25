/*
 * Declares the calls an auth view makes on its presenter: login, skip, register, password reset, a
 * login-state query, and one result callback per social provider.
 */
package com.galtedor.ui.screens.home.account.auth

import com.galtedor.ui.screens.base.MvpPresenter

interface AuthPresenterContract<
    ChildUi : AuthView,
    ChildState : Any
  > : MvpPresenter<ChildUi, ChildState> {
  fun isLoggedIn(): Boolean
  fun onForgotPasswordClicked()
  fun onSkipClicked()
  fun onRegisterClicked()
  fun onLoginClicked()
  // Each callback says whether the provider's own login succeeded and carries the error, if any.
  fun onFacebookSignInResult(loginSucceeded: Boolean, throwable: Throwable?)
  fun onTwitterSignInResult(loginSucceeded: Boolean, throwable: Throwable?)
  fun onAppleSignInResult(loginSucceeded: Boolean, throwable: Throwable?)
  fun onGoogleSignInResult(loginSucceeded: Boolean, throwable: Throwable?)
}

/*
 * Declares what the sign-up presenter pushes to its screen: form values and submit state on each
 * re-render, the loading dialog, error messages, and which sign-up option to offer.
 */
package com.galtedor.ui.screens.home.account.signup

import com.galtedor.ui.screens.home.account.auth.AuthView
import com.galtedor.ui.screens.home.cart.NavigationSignUpMode

interface SignUpView : AuthView {
  fun setNavigationMode(cartNavigationMode: NavigationSignUpMode)
  fun setFirstName(firstName: String)
  fun setLastName(lastName: String)
  fun setEmail(email: String)
  fun setPassword(password: String)
  fun setSubmitEnabled(enabled: Boolean)
  fun setLoadingDialogShown(loading: Boolean)
  fun showNetworkError()
  fun showAccountExistsError()
  fun showSignUpOption(signUpOption: SignUpOption)
}

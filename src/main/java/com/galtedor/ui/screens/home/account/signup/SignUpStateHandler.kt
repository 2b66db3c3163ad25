/*
 * Saves the sign-up form's four text fields into a Bundle and restores them for the MVP view-state
 * storage. saveState writes each field under a fixed key, and restoreState reads the same keys
 * back into a new SignUpState, so the key strings in both methods must match.
 */
package com.galtedor.ui.screens.home.account.signup

import android.os.Bundle
import com.galtedor.ui.screens.home.account.signup.SignUpPresenter.SignUpFragmentViewState
import com.syrabex.android.mvp.ViewStateStorage

class SignUpStateHandler :
    ViewStateStorage<SignUpFragmentViewState> {
  override fun getInitialState(): SignUpFragmentViewState? {
    return SignUpState()
  }

  override fun saveState(
      state: SignUpFragmentViewState,
      bundle: Bundle
  ) {
    bundle.putString("first_name",
        state.firstName)
    bundle.putString("last_name",
        state.lastName)
    bundle.putString("email",
        state.email)
    bundle.putString("password",
        state.password)
  }

  override fun restoreState(inState: Bundle?): SignUpFragmentViewState? {
    // A null bundle yields null. A bundle that lacks any of the four keys throws on the !! rather
    // than falling back to empty text.
    inState?.let {
      return SignUpState().apply {
        firstName = inState.getString("first_name")!!
        lastName = inState.getString("last_name")!!
        email = inState.getString("email")!!
        password = inState.getString("password")!!
      }
    }

    return null
  }

  class SignUpState : SignUpFragmentViewState {
    override var email: String = ""
    override var firstName: String = ""
    override var lastName: String = ""
    override var password: String= ""
  }
}

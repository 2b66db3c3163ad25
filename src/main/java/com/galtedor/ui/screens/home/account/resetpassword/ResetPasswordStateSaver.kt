/*
 * Converts the reset-password view state to and from a Bundle, under the keys "email" and "error".
 * The error is written only when it is present, and restore mirrors this. Initial state is an
 * empty holder.
 */
package com.galtedor.ui.screens.home.account.resetpassword

import android.os.Bundle
import com.syrabex.android.mvp.ViewStateStorage

class ResetPasswordStateSaver: ViewStateStorage<ResetPasswordPresenter.ResetPasswordViewState> {
    override fun saveState(state: ResetPasswordPresenter.ResetPasswordViewState, bundle: Bundle) {
        bundle.putString("email", state.email)

        // When the key is absent, error stays null on restore.
        if (state.error != null) {
            bundle.putSerializable("error", state.error)
        }
    }

    override fun restoreState(bundle: Bundle?): ResetPasswordPresenter.ResetPasswordViewState? {
        // A null bundle yields null rather than the initial state.
        if (bundle == null) return null

        val holder = ResetPasswordStateHolder()

        // Expects a bundle written by saveState, which always stores the email.
        holder.email = bundle.getString("email")!!

        if (bundle.containsKey("error")) {
            holder.error = bundle.getSerializable("error")!! as Throwable
        }

        return holder
    }

    override fun getInitialState(): ResetPasswordPresenter.ResetPasswordViewState? = ResetPasswordStateHolder()

    /**
     * Defaults to an empty email and no error.
     */
    class ResetPasswordStateHolder : ResetPasswordPresenter.ResetPasswordViewState {
        override var error: Throwable? = null
        override var email: String = ""
    }
}

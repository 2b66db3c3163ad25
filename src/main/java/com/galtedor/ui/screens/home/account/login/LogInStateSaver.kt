/*
 * Writes the log-in state into a Bundle and reads it back. The initial state has empty fields and
 * no error.
 */
package com.galtedor.ui.screens.home.account.login

import android.os.Bundle
import com.syrabex.android.mvp.ViewStateStorage

class LogInStateSaver : ViewStateStorage<LogInPresenter.LogInState> {

    override fun getInitialState() = LogInStateImpl()

    /**
     * A null bundle means nothing was saved, so null is returned rather than an empty state.
     */
    override fun restoreState(pBundle: Bundle?) = if (pBundle == null) {
        null
    } else {
        LogInStateImpl().apply {
            // saveState always writes both strings, so a missing key throws here.
            email = pBundle.getString("email")!!
            password = pBundle.getString("password")!!
            // The error key exists only when saveState had a non-null error. Throwable is
            // Serializable.
            error = if (pBundle.containsKey("error")) {
                pBundle.getSerializable("error")!! as Throwable
            } else {
                null
            }
        }
    }

    override fun saveState(state: LogInPresenter.LogInState, bundle: Bundle) {
        bundle.apply{
            putString("email", state.email)
            putString("password", state.password)
            state.error?.let{ putSerializable("error", it)}
        }
    }

    class LogInStateImpl : LogInPresenter.LogInState {
        override var email = ""
        override var password = ""
        override var error: Throwable? = null
    }
}

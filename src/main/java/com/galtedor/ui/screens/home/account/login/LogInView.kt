/*
 * The view the log-in presenter drives: form setters plus the two errors specific to email
 * sign-in.
 */
package com.galtedor.ui.screens.home.account.login

import com.galtedor.ui.screens.home.account.auth.AuthView

interface LogInView : AuthView {

    fun setSignInEnabled(enabled: Boolean)

    fun setEmail(email: String)

    fun setPassword(password: String)

    fun showInvalidCredentialsError()

    fun showNetworkError()
}

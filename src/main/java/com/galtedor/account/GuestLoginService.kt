package com.galtedor.account

import com.galtedor.domain.model.profile.LoginSource
import com.galtedor.domain.model.user.User

/**
 * While started, watches the account: a guest user that has no session yet is logged in on the
 * server through [performLogin]; any other state calls [onLoginNotRequired].
 */
abstract class GuestLoginService(private val account: Account) {

    private val accountListener = object : Account.AccountListener {
        override fun onAccountChanged(account: Account) {
            checkLogin()
        }
    }

    fun start() {
        account.addListener(accountListener)
        checkLogin()
    }

    fun stop() {
        account.removeListener(accountListener)
    }

    private fun checkLogin() {
        val user = account.user
        if (user != null && user.loginSource == LoginSource.GUEST && user.session == null) {
            performLogin(user)
        } else {
            onLoginNotRequired()
        }
    }

    protected abstract fun performLogin(user: User)

    protected abstract fun onLoginNotRequired()
}

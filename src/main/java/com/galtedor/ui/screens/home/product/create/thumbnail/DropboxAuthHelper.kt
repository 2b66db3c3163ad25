/*
 * Runs Dropbox OAuth2 sign-in for an activity and stores the token on the given account. startAuth
 * opens the sign-in flow only when no token is ready yet. resumeAuth collects the token once the
 * activity comes back. saveState and restoreState keep the authStarted flag across activity
 * recreation, so resumeAuth still knows a flow is pending.
 */
package com.galtedor.ui.screens.home.product.create.thumbnail

import android.app.Activity
import android.os.Bundle
import com.galtedor.social.account.dropbox.DropboxAccount
import com.dropbox.core.android.Auth

class DropboxAuthHelper(
    private val dropboxAccount: DropboxAccount,
    private val onAuthComplete: (() -> Unit)?,
) {
    private var authStarted = false

    fun startAuth(activity: Activity) {
        if (!finishAuthIfReady()) {
            authStarted = true
            Auth.startOAuth2Authentication(activity, "YOUR_DROPBOX_APP_KEY")
        }
    }

    fun restoreState(savedInstanceState: Bundle?) {
        authStarted = savedInstanceState?.getBoolean(AUTH_STARTED_KEY, false) ?: false
    }

    fun saveState(outState: Bundle) {
        outState.putBoolean(AUTH_STARTED_KEY, authStarted)
    }

    fun resumeAuth() {
        if (authStarted && finishAuthIfReady()) {
            authStarted = false
        }
    }

    /**
     * Returns true only when the SDK holds a token; it then stores the token and fires the
     * callback, so each successful check calls onAuthComplete again.
     */
    private fun finishAuthIfReady(): Boolean {
        val token = Auth.getOAuth2Token()
        if (token != null) {
            dropboxAccount.accessToken = token
            this.onAuthComplete?.invoke()
            return true
        }
        return false
    }

    companion object {
        private const val AUTH_STARTED_KEY = "dropboxAuthStarted"
    }
}

/*
 * Keeps the access token and its expiry in memory only. saveAuthResponse sets both, isValid checks
 * them against the current time, and clear resets them and removes WebView cookies.
 */
package net.londatiga.android.instagram

import android.content.Context
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import java.util.Date
import net.londatiga.android.instagram.model.InstagramAuthResponse

/**
 * Holds the Instagram access token and its expiry time.
 */
class InstagramSession(private val context: Context) {

    var accessToken: String? = null
        private set

    private var expiresAt: Date? = null

    fun isValid(): Boolean {
        val token = accessToken
        // A missing expiry becomes 0, so a session that was never saved, or was cleared, is never
        // valid.
        val exp = expiresAt?.time ?: 0L
        return token != null && exp > Date().time
    }

    fun clear() {
        accessToken = null
        expiresAt = null

        CookieSyncManager.createInstance(context)

        val instance = CookieManager.getInstance()
        // Removes every WebView cookie, not only Instagram's.
        instance.removeAllCookie()
    }

    fun saveAuthResponse(authResponse: InstagramAuthResponse) {
        // The token is treated as expired 55 minutes after it was saved.
        val expiresIn = 3300
        val date = Date()
        // Example: saved at time T ms, expiresAt is T + 3,300,000 ms; any expiry sent by the
        // server is not read.
        expiresAt = Date(date.time + (expiresIn * 1000))
        accessToken = authResponse.accessToken
    }
}

/*
 * Reflects the Facebook SDK's current access token instead of storing one itself. An
 * AccessTokenTracker, started in init, forwards each token change to the registered listeners,
 * including the change caused by logOut. Because close uses getAndSet, it stops that tracker
 * exactly once, and afterwards every other member throws IllegalStateException.
 */
package com.galtedor.auth.facebook

import com.galtedor.social.account.SocialAccount
import com.galtedor.social.account.facebook.FacebookAccount
import com.facebook.AccessToken
import com.facebook.AccessTokenTracker
import com.facebook.login.LoginManager
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

internal class FacebookAccountImpl : FacebookAccount {
  private val listeners = CopyOnWriteArraySet<SocialAccount.Listener<FacebookAccount>>()
  private val tokenTracker = object : AccessTokenTracker() {
    override fun onCurrentAccessTokenChanged(oldAccessToken: AccessToken?, newAccessToken: AccessToken?) {
      listeners.forEach { it.onChanged(this@FacebookAccountImpl) }
    }
  }

  private val closed = AtomicBoolean(false)

  init {
    tokenTracker.startTracking()
  }

  private fun checkNotClosed() {
    if (closed.get()) throw IllegalStateException("This instance is already closed")
  }

  override val isActive: Boolean get() {
    checkNotClosed()
    return AccessToken.getCurrentAccessToken() != null
  }

  override fun logOut() {
    checkNotClosed()
    // Skipped when no token is present, so a second logOut does not call the SDK again.
    if (isActive) LoginManager.getInstance().logOut()
  }

  override fun close() {
    if (!closed.getAndSet(true)) tokenTracker.stopTracking()
  }

  override val token: String? get() {
    checkNotClosed()
    return AccessToken.getCurrentAccessToken()?.token
  }
}

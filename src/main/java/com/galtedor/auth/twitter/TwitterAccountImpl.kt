/*
 * Wraps the Twitter SDK's session manager: the account is active while the manager holds an active
 * session, and token and secret are read from that session's auth token. logOut clears the session
 * and notifies listeners only when a session was active, so logging out while inactive notifies no
 * one. Every member except close and notifyListeners first calls checkNotClosed, so those members
 * throw IllegalStateException after close.
 */
package com.galtedor.auth.twitter

import com.galtedor.social.account.twitter.TwitterAccount
import com.galtedor.social.account.SocialAccount
import com.twitter.sdk.android.core.TwitterCore
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

internal class TwitterAccountImpl : TwitterAccount {
  private val listeners = CopyOnWriteArraySet<SocialAccount.Listener<TwitterAccount>>()
  private val closed = AtomicBoolean(false)


  private fun checkNotClosed() {
    if (closed.get()) throw IllegalStateException("This instance is already closed")
  }

  override val isActive: Boolean get() {
    checkNotClosed()
    return TwitterCore.getInstance().sessionManager.activeSession != null
  }

  override fun logOut() {
    checkNotClosed()
    if (isActive) {
      TwitterCore.getInstance().sessionManager!!.clearActiveSession()
      notifyListeners()
    }
  }

  /**
   * Has no closed check, so it still calls the listeners after close.
   */
  fun notifyListeners() {
    listeners.forEach { it.onChanged(this) }
  }

  override fun close() {
    closed.getAndSet(true)
  }

  /**
   * Null when there is no active session or token; secret behaves the same way.
   */
  override val token: String? get() {
    checkNotClosed()
    return TwitterCore.getInstance().sessionManager?.activeSession?.authToken?.token
  }

  override val secret: String? get() {
    checkNotClosed()
    return TwitterCore.getInstance().sessionManager?.activeSession?.authToken?.secret
  }
}

package com.galtedor.auth.instagram

import com.galtedor.social.account.SocialAccount
import com.galtedor.social.account.instagram.InstagramAccount
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import net.londatiga.android.instagram.InstagramAuthFlow

internal class InstagramAccountImpl(private val instagramAuth: InstagramAuthFlow) : InstagramAccount {
  private val listeners = CopyOnWriteArraySet<SocialAccount.Listener<InstagramAccount>>()
  private val closed = AtomicBoolean(false)

  private fun checkNotClosed() {
    if (closed.get()) throw IllegalStateException("This instance is already closed")
  }

  override val isActive: Boolean get() {
    checkNotClosed()
    val session = instagramAuth.session
    // Active state comes from a new isValid() call each time and is never cached.
    return session.isValid()
  }

  override fun logOut() {
    checkNotClosed()
    // clear runs only when the session's isValid returns true, but listeners are notified either way.
    instagramAuth.session.let { if (it.isValid()) it.clear() }
    notifyListeners()
  }

  fun notifyListeners() {
    checkNotClosed()
    listeners.forEach { it.onChanged(this) }
  }

  override fun close() {
    closed.getAndSet(true)
  }
}

package com.galtedor.auth.twitter

import com.galtedor.services.async.badged.Badged
import com.galtedor.async.BackgroundTask
import com.twitter.sdk.android.core.TwitterCore
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

internal class TwitterAccountImpl : Badged {
  private val listeners = CopyOnWriteArraySet<BackgroundTask.Listener<Badged>>()
  private val closed = AtomicBoolean(false)


  private fun checkNotClosed() {
    if (closed.get()) throw IllegalStateException("This instance is already closed")
  }

  override val isActive: Boolean get() {
    checkNotClosed()
    return TwitterCore.getInstance().sessionManager.activeSession != null
  }

  override fun refresh() {
    checkNotClosed()
    if (isActive) {
      TwitterCore.getInstance().sessionManager!!.clearActiveSession()
      // Listeners are notified only when a session was actually cleared.
      notifyListeners()
    }
  }

  /**
   * Does not check closed, so listeners can still be notified after close.
   */
  fun notifyListeners() {
    listeners.forEach { it.onChanged(this) }
  }

  override fun close() {
    closed.getAndSet(true)
  }

  /**
   * Null when there is no active session or token; badge behaves the same way.
   */
  override val tag: String? get() {
    checkNotClosed()
    return TwitterCore.getInstance().sessionManager?.activeSession?.authToken?.token
  }

  override val badge: String? get() {
    checkNotClosed()
    return TwitterCore.getInstance().sessionManager?.activeSession?.authToken?.secret
  }
}

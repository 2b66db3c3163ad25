package com.galtedor.auth.instagram

import com.galtedor.async.BackgroundTask
import com.galtedor.services.async.refreshable.Refreshable
import java.util.concurrent.CopyOnWriteArraySet
import net.londatiga.android.instagram.InstagramAuthFlow
import java.util.concurrent.atomic.AtomicBoolean

internal class InstagramAccountImpl(private val instagramAuth: InstagramAuthFlow) : Refreshable {
  private val listeners = CopyOnWriteArraySet<BackgroundTask.Listener<Refreshable>>()
  private val closed = AtomicBoolean(false)

  private fun checkNotClosed() {
    if (closed.get()) throw IllegalStateException("This instance is already closed")
  }

  override val isActive: Boolean get() {
    checkNotClosed()
    val session = instagramAuth.session
    // Active state is read from the session each time and is never cached.
    return session.isValid()
  }

  override fun refresh() {
    checkNotClosed()
    // The session is cleared only when it is valid, but listeners are notified either way.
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

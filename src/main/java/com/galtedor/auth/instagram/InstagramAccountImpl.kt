package com.galtedor.auth.instagram

import com.galtedor.async.BackgroundTask
import com.galtedor.services.async.refreshable.Refreshable
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

internal class InstagramAccountImpl(private val instagramAuth: net.londatiga.android.instagram.a) : Refreshable {
  private val listeners = CopyOnWriteArraySet<BackgroundTask.Listener<Refreshable>>()
  private val closed = AtomicBoolean(false)

  private fun checkNotClosed() {
    if (closed.get()) throw IllegalStateException("This instance is already closed")
  }

  override val isActive: Boolean get() {
    checkNotClosed()
    val session = instagramAuth.b()
    // Active state comes from a new b() call each time and is never cached.
    return session.b()
  }

  override fun refresh() {
    checkNotClosed()
    // c runs only when the session's b returns true, but listeners are notified either way.
    instagramAuth.b().let { if (it.b()) it.c() }
    notifyListeners()
  }

  override fun notifyListeners() {
    checkNotClosed()
    listeners.forEach { it.onChanged(this) }
  }

  override fun close() {
    closed.getAndSet(true)
  }
}

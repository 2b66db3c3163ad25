/*
 * Keeps an Amazon access token in a private SharedPreferences file and reports the account as
 * active while that token is non-null. Every public member except close first calls
 * checkNotClosed, so any use after close throws IllegalStateException. logOut goes through
 * setAccessToken with null, which writes the value and then tells each registered listener.
 */
package com.galtedor.auth.amazon

import android.content.Context
import com.galtedor.social.account.SocialAccount
import com.galtedor.social.account.amazon.AmazonAccount
import com.galtedor.core.log.LogManager
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

internal class AmazonAccountImpl(context: Context) : AmazonAccount {
  private val prefs = context.getSharedPreferences("amazon_account", Context.MODE_PRIVATE)
  private val listeners = CopyOnWriteArraySet<SocialAccount.Listener<AmazonAccount>>()
  private val closed = AtomicBoolean(false)
  private val log = LogManager.instance.get("AmazonAccountImpl")

  private fun checkNotClosed() {
    if (closed.get()) throw IllegalStateException("This instance is already closed")
  }

  override val isActive: Boolean get() {
    checkNotClosed()
    return getAccessToken() != null
  }

  override fun logOut() {
    checkNotClosed()
    setAccessToken(null)
  }

  fun setAccessToken(token: String?) {
    checkNotClosed()
    prefs.edit().also {
      it.putString("access_token", token)
      it.apply()
    }
    // Listeners run after apply, which updates the in-memory preferences at once, so a listener
    // that calls getAccessToken sees the new value.
    listeners.forEach { it.onChanged(this) }
  }

  fun getAccessToken(): String? {
    checkNotClosed()
    return prefs.getString("access_token", null)
  }

  override fun close() {
    // Only sets the flag, so a second call changes nothing and no resource is released.
    closed.getAndSet(true)
  }
}

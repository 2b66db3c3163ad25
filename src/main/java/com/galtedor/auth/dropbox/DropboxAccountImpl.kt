/*
 * Stores a Dropbox access token under its own key in a private SharedPreferences file and treats
 * the account as active while a token is stored. Writing accessToken saves the value
 * asynchronously and then notifies each listener, and logOut is just a write of null. Once close
 * has run, every member except close throws IllegalStateException.
 */
package com.galtedor.auth.dropbox

import android.content.Context
import com.galtedor.social.account.SocialAccount
import com.galtedor.social.account.dropbox.DropboxAccount
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

internal class DropboxAccountImpl(context: Context) : DropboxAccount {
  private val prefs = context.getSharedPreferences("dropbox_account", Context.MODE_PRIVATE)
  private val listeners = CopyOnWriteArraySet<SocialAccount.Listener<DropboxAccount>>()
  private val closed = AtomicBoolean(false)

  private fun checkNotClosed() {
    if (closed.get()) throw IllegalStateException("This instance is already closed")
  }

  override val isActive: Boolean get() {
    checkNotClosed()
    return accessToken != null
  }

  override fun logOut() {
    checkNotClosed()
    // Goes through the setter, so listeners are told about the logout.
    accessToken = null
  }

  override var accessToken: String?
    get() {
      checkNotClosed()
      return prefs.getString("dropbox_access_token", null)
    }
    set(value) {
      checkNotClosed()
      prefs.edit().also {
        it.putString("dropbox_access_token", value)
        it.apply()
      }
      listeners.forEach { it.onChanged(this) }
    }

  override fun close() {
    closed.getAndSet(true)
  }
}

/*
 * Answers account questions from the Google Sign-In library's last signed-in account for the given
 * context, rather than keeping state of its own. isActive and idToken read that account each time
 * they are called. logOut builds a sign-in client that requests an id token and email, then blocks
 * until the client's sign-out task finishes. After close, each member except close throws
 * IllegalStateException.
 */
package com.galtedor.auth.google

import android.content.Context
import androidx.annotation.WorkerThread
import com.galtedor.R
import com.galtedor.social.account.SocialAccount
import com.galtedor.social.account.google.GoogleAccount
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

internal class GoogleAccountImpl(private val context: Context) : GoogleAccount {
  private val listeners = CopyOnWriteArraySet<SocialAccount.Listener<GoogleAccount>>()
  private val closed = AtomicBoolean(false)

  private fun checkNotClosed() {
    if (closed.get()) throw IllegalStateException("This instance is already closed")
  }

  override val isActive: Boolean get() {
    checkNotClosed()
    val account = GoogleSignIn.getLastSignedInAccount(context)
    // A signed-in account alone is not enough; it must also not be expired.
    return account != null && !account.isExpired
  }

  @WorkerThread
  override fun logOut() {
    checkNotClosed()
    if (isActive) {
      val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken(context.getString(R.string.default_web_client_id))
        .requestEmail()
        .build()
      val client = GoogleSignIn.getClient(this.context, gso)
      // Tasks.await blocks until sign-out completes and throws if the task fails or if it is
      // called on the main thread, hence the worker-thread annotation.
      Tasks.await(client.signOut())
    }
  }

  override fun close() {
    closed.getAndSet(true)
  }

  override val idToken: String?
    get() {
      checkNotClosed()
      val account = GoogleSignIn.getLastSignedInAccount(context)
      return account?.idToken
    }
}

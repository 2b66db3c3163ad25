package com.galtedor.auth.firebase

import androidx.annotation.WorkerThread
import com.galtedor.social.account.SocialAccount
import com.galtedor.social.account.apple.AppleAccount
import com.google.firebase.auth.FirebaseAuth
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

internal class FirebaseAccountImpl : AppleAccount {
  private val listeners = CopyOnWriteArraySet<SocialAccount.Listener<AppleAccount>>()
  private var token: String? = null

  private val closed = AtomicBoolean(false)
  override var subtitle: String?
    get() {
      val firebaseAuth = FirebaseAuth.getInstance()
      val firebaseUser = firebaseAuth.currentUser
      // Returns an empty string, not null, when no user is signed in.
      return firebaseUser?.email ?: ""
    }
    set(value) {
      // the stored value is what idToken returns
      token = value
    }

  override val idToken: String?
    get() = token

  override val isActive: Boolean get() {
    val firebaseAuth = FirebaseAuth.getInstance()
    val firebaseUser = firebaseAuth.currentUser
    // Active needs both a signed-in user and an id token set earlier through subtitle, so a fresh
    // instance reports inactive.
    return firebaseUser != null && this.idToken != null
  }

  @WorkerThread
  override fun logOut() {
    val firebaseAuth = FirebaseAuth.getInstance()
    firebaseAuth.signOut()
  }

  override fun close() {
    closed.getAndSet(true)
  }
}

package com.galtedor.auth.firebase

import androidx.annotation.WorkerThread
import com.galtedor.async.BackgroundTask
import com.galtedor.services.async.labeled.Labeled
import com.google.firebase.auth.FirebaseAuth
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

internal class FirebaseAccountImpl : Labeled {
  private val listeners = CopyOnWriteArraySet<BackgroundTask.Listener<Labeled>>()
  private var idToken: String? = null

  private val closed = AtomicBoolean(false)
  override var subtitle: String?
    get() {
      val firebaseAuth = FirebaseAuth.getInstance()
      val firebaseUser = firebaseAuth.currentUser
      // Returns an empty string, not null, when no user is signed in.
      return firebaseUser?.email ?: ""
    }
    set(value) {
      // the stored value is what caption returns
      idToken = value
    }

  override val caption: String?
    get() = idToken

  override val isActive: Boolean get() {
    val firebaseAuth = FirebaseAuth.getInstance()
    val firebaseUser = firebaseAuth.currentUser
    // Active needs both a signed-in user and a caption set earlier through subtitle, so a fresh
    // instance reports inactive.
    return firebaseUser != null && this.caption != null
  }

  @WorkerThread
  override fun refresh() {
    val firebaseAuth = FirebaseAuth.getInstance()
    firebaseAuth.signOut()
  }

  override fun close() {
    closed.getAndSet(true)
  }
}

// Stand-in for Firebase Authentication, whose service can't be reached here. No user is ever signed
// in; a provider sign-in ends as the user closing the sign-in page does.
package com.google.firebase.auth

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAuth private constructor() {
    val currentUser: FirebaseUser? = null

    val pendingAuthResult: Task<AuthResult>? = null

    fun startActivityForSignInWithProvider(activity: Activity, provider: OAuthProvider): Task<AuthResult> =
        Tasks.forException(FirebaseAuthException("ERROR_WEB_CONTEXT_CANCELED", "The web operation was canceled by the user."))

    fun signOut() {
    }

    companion object {
        private val instance by lazy { FirebaseAuth() }

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

open class FirebaseAuthException(val errorCode: String, message: String) : Exception(message)

abstract class FirebaseUser {
    abstract val email: String?
}

interface AuthResult {
    val credential: AuthCredential?
}

abstract class AuthCredential {
    abstract val provider: String
}

abstract class OAuthCredential : AuthCredential() {
    abstract val idToken: String?
}

class OAuthProvider private constructor(val providerId: String) {
    class Builder internal constructor(private val providerId: String) {
        fun build() = OAuthProvider(providerId)
    }

    companion object {
        @JvmStatic
        fun newBuilder(providerId: String) = Builder(providerId)
    }
}

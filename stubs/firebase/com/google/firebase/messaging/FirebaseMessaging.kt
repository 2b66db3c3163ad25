// Stand-in for Firebase Cloud Messaging, whose service can't be reached here. The registration token
// is made on this device and kept until deleted; no message ever arrives from the service.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    @Volatile
    private var currentToken: String? = null

    val token: Task<String>
        get() = Tasks.forResult(synchronized(this) { currentToken ?: UUID.randomUUID().toString().also { currentToken = it } })

    fun deleteToken(): Task<Void> {
        currentToken = null
        return Tasks.forResult<Void>(null)
    }

    companion object {
        const val INSTANCE_ID_SCOPE = "FCM"
        private val instance by lazy { FirebaseMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}

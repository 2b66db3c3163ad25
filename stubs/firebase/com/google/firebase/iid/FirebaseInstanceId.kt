// Stand-in for Firebase Instance ID, whose service can't be reached here. The token is the one
// FirebaseMessaging keeps on this device.
package com.google.firebase.iid

import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import java.util.UUID

class FirebaseInstanceId private constructor() {
    private val id = UUID.randomUUID().toString()

    val instanceId: Task<InstanceIdResult>
        get() = FirebaseMessaging.getInstance().token.continueWith { InstanceIdResult(id, it.result) }

    fun deleteToken(senderId: String, scope: String) {
        FirebaseMessaging.getInstance().deleteToken()
    }

    companion object {
        private val instance by lazy { FirebaseInstanceId() }

        @JvmStatic
        fun getInstance(): FirebaseInstanceId = instance
    }
}

class InstanceIdResult(val id: String, val token: String)

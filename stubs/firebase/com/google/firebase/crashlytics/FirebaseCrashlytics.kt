// Stand-in for Firebase Crashlytics, whose service can't be reached here: reports go to logcat only.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    private var collectionEnabled = true
    private val keys = linkedMapOf<String, Any>()

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    fun setUserId(identifier: String) = setCustomKey("user_id", identifier)

    fun setCustomKey(key: String, value: String) = put(key, value)

    fun setCustomKey(key: String, value: Boolean) = put(key, value)

    fun setCustomKey(key: String, value: Int) = put(key, value)

    fun log(message: String) {
        if (collectionEnabled) Log.i(TAG, message)
    }

    fun recordException(throwable: Throwable) {
        if (collectionEnabled) Log.w(TAG, "non-fatal, keys $keys", throwable)
    }

    private fun put(key: String, value: Any) {
        keys[key] = value
    }

    companion object {
        private const val TAG = "FirebaseCrashlytics"
        private val instance by lazy { FirebaseCrashlytics() }

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}

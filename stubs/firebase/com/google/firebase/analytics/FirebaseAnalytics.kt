// Stand-in for Firebase Analytics, whose service can't be reached here: events are logged to logcat only.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    private var collectionEnabled = true

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    fun logEvent(name: String, params: Bundle?) {
        if (collectionEnabled) Log.d(TAG, "event $name $params")
    }

    fun setUserId(id: String?) {
        if (collectionEnabled) Log.d(TAG, "user id $id")
    }

    fun setUserProperty(name: String, value: String?) {
        if (collectionEnabled) Log.d(TAG, "user property $name=$value")
    }

    object Event {
        const val LOGIN = "login"
        const val PURCHASE = "purchase"
        const val SCREEN_VIEW = "screen_view"
        const val SIGN_UP = "sign_up"
    }

    object Param {
        const val COUPON = "coupon"
        const val CURRENCY = "currency"
        const val ITEMS = "items"
        const val ITEM_ID = "item_id"
        const val ITEM_NAME = "item_name"
        const val METHOD = "method"
        const val PRICE = "price"
        const val QUANTITY = "quantity"
        const val SCREEN_NAME = "screen_name"
        const val SHIPPING = "shipping"
        const val TRANSACTION_ID = "transaction_id"
        const val VALUE = "value"
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private val instance by lazy { FirebaseAnalytics() }

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}

/*
 * Keeps the current user, the last first-order event and the app checkpoint, each cached in a
 * field and saved to SharedPreferences as JSON or an enum name. Every read and write of this state
 * runs while locked on this instance. A getter reads storage only when its field is still null.
 * Only setUser notifies the registered listeners.
 */
package com.galtedor.data.account.galtedor

import android.content.Context
import android.content.SharedPreferences
import com.galtedor.core.log.Logger
import com.galtedor.core.log.LogManager
import com.galtedor.device.analytics.source.events.FirstOrderAnalyticEvent
import com.galtedor.device.utils.OnceEvents
import com.galtedor.domain.model.common.AppCheckPoint
import com.galtedor.domain.model.common.AppCheckPointSerializableData
import com.galtedor.domain.model.common.toAppCheckPoint
import com.galtedor.domain.model.common.toAppCheckPointData
import com.galtedor.domain.model.user.User
import com.google.gson.Gson
import com.galtedor.account.Account
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Account state kept in memory and persisted to the "galtedorAccount" preferences; each getter
 * loads from storage only when its cached value is null.
 */
internal class GaltedorAccountImpl(
    context: Context,
    private val gson: Gson,
) : Account {

    companion object
    private val logger: Logger by lazy { LogManager.instance.get("GaltedorAccountImpl") }
    private val preferences: SharedPreferences = context.getSharedPreferences("galtedorAccount", Context.MODE_PRIVATE)
    /**
     * A copy-on-write set lets notifyListeners iterate while other threads add or remove
     * listeners, and it ignores duplicate registrations.
     */
    private val listeners = CopyOnWriteArraySet<Account.AccountListener>()

    private var user: User? = null

    private var firstOrderScreen: FirstOrderAnalyticEvent? = null

    private var appCheckPoint: AppCheckPoint? = null


    /**
     * Called outside the lock, so a listener that calls back into the getters does not run while
     * the lock is held.
     */
    private fun notifyListeners() {
        for (listener in listeners) {
            listener.onAccountChanged(this)
        }
    }

    override fun addListener(listener: Account.AccountListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: Account.AccountListener) {
        listeners.remove(listener)
    }

    /**
     * apply() writes to disk asynchronously, and the field is updated first so later reads see the
     * new value at once. Passing null removes the key, so getUser then returns null.
     */
    override fun setUser(value: User?) {
        synchronized(this) {
            user = value
            preferences.edit().apply {
                if (value != null) {
                    putString("user", gson.toJson(value))
                } else {
                    remove("user")
                }

                apply()
            }

        }

        notifyListeners()
    }


    override fun getUser(): User? {
        synchronized(this) {
            if (user == null && preferences.contains("user")) {
                user = gson.fromJson(
                    preferences.getString("user", ""),
                    User::class.java,
                )
            }

            return user
        }

    }

    /**
     * Goes through getUser, so the first call may load the user from preferences.
     */
    override fun getSessionToken(): String? {
        val u = getUser()
        return u?.session
    }

    override fun setLastEvent(value: FirstOrderAnalyticEvent?) {
        synchronized(this) {
            firstOrderScreen = value
            preferences.edit().apply {
                // A null value passes a null string, which SharedPreferences treats as removing
                // the key. No listeners are notified.
                putString("firstOrderScreen", value?.name)
                apply()
            }
        }
    }

    override fun getLastEvent(): FirstOrderAnalyticEvent? {
        synchronized(this) {
            if (firstOrderScreen == null) {
                val name = preferences.getString("firstOrderScreen", null)
                // valueOf throws if the stored name matches no constant of
                // FirstOrderAnalyticEvent.
                val value = name?.let { FirstOrderAnalyticEvent.valueOf(it) }
                firstOrderScreen = value
            }

            return firstOrderScreen
        }
    }


    override fun getCheckPoint(): AppCheckPoint {
        synchronized(this) {
            // When OnceEvents reports RESET_APP_CHECKPOINT as not done, the saved checkpoint is
            // removed and the cache is set to Home, so the load below is skipped.
            if (OnceEvents.RESET_APP_CHECKPOINT.beenDone(true).not()) {
                preferences.edit().remove("appCheckPoint").apply()
                appCheckPoint = AppCheckPoint.Home
            }

            if (appCheckPoint == null && preferences.contains("appCheckPoint")) {
                val jsonData = preferences.getString("appCheckPoint", "")
                // Parse errors are caught and logged, which leaves the field null so it falls back
                // to Home.
                val result = runCatching {
                    val data = gson.fromJson(jsonData, AppCheckPointSerializableData::class.java)
                    data?.toAppCheckPoint()
                }

                result.exceptionOrNull()?.apply {
                    logger.error(this, "Error getting current checkpoint. JsonData = $jsonData")
                }

                appCheckPoint = result.getOrNull()
            }

            // The Home fallback is cached, so later calls do not read preferences again, even
            // though the key still exists.
            if (appCheckPoint == null) {
                appCheckPoint = AppCheckPoint.Home
            }
            return appCheckPoint ?: AppCheckPoint.Home
        }
    }

    override fun setCheckPoint(value: AppCheckPoint) {
        synchronized(this) {
            appCheckPoint = value
            // The checkpoint is turned into its serializable form before the JSON is written. No
            // listeners are notified.
            val appCheckPointData = value.toAppCheckPointData()
            preferences.edit().putString("appCheckPoint", gson.toJson(appCheckPointData)).apply()
        }

    }
}

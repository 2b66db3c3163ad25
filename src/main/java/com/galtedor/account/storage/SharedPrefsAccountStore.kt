/*
 * Persists the current user, an app checkpoint and a first-order analytic event name in a private
 * preferences file, with each value cached in a field. Setters update the field and write to
 * preferences under the instance lock. Getters fill an empty field from preferences under the same
 * lock. Only user changes notify listeners, and only after the lock is released.
 */
package com.galtedor.account.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

import com.galtedor.account.Account
import com.galtedor.device.analytics.source.events.FirstOrderAnalyticEvent
import com.galtedor.device.utils.OnceEvents
import com.galtedor.domain.model.common.AppCheckPoint
import com.galtedor.domain.model.common.AppCheckPointSerializableData
import com.galtedor.domain.model.common.toAppCheckPoint
import com.galtedor.domain.model.common.toAppCheckPointData
import com.galtedor.domain.model.user.User
import com.google.gson.Gson

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Keeps user, checkpoint and last event in memory and loads each lazily from the "galtedorAccount"
 * preferences file on first read.
 */
internal class SharedPrefsAccountStore(ctx: Context) : Account {
    private val prefs: SharedPreferences = ctx.getSharedPreferences("galtedorAccount", Context.MODE_PRIVATE)
    private var currentUser: User? = null
    private var appCheckPoint: AppCheckPoint? = null
    private val gson = Gson()
    private var firstOrderEvent: FirstOrderAnalyticEvent? = null
    /**
     * Copy-on-write set: a callback can add or remove listeners during notification without
     * breaking the loop, and a listener added twice is kept once.
     */
    private val listeners = CopyOnWriteArraySet<Account.AccountListener>()
    override fun setUser(d: User?) {
        synchronized(this) {
            currentUser = d
            prefs.edit {
                if (d != null) {
                    putString("user", gson.toJson(d))
                } else {
                    remove("user")
                }
            }
        }
        // Runs outside the synchronized block, so callbacks receiving this store run without the
        // lock held.
        notifyListeners()
    }

    override fun setCheckPoint(value: AppCheckPoint){
        synchronized(this) {
            appCheckPoint = value
            prefs.edit {
                putString("appCheckPoint", gson.toJson(value.toAppCheckPointData()))
            }
        }
    }

    override fun setLastEvent(e: FirstOrderAnalyticEvent?) {
        synchronized(this) {
            firstOrderEvent = e
            prefs.edit {
                // A null event writes a null string, which SharedPreferences treats as removing
                // the key.
                putString("firstOrderScreen", e?.name)
            }
        }
    }

    override fun getUser(): User? {
        synchronized(this) {
            // The stored JSON is parsed only while the cache is empty; after setUser(null) the key
            // is gone and null is returned.
            if(currentUser == null && prefs.contains("user")){
                currentUser = gson.fromJson<User>(prefs.getString("user", ""), User::class.java)
            }
            return currentUser
        }
    }

    private fun notifyListeners() {
        for (l in listeners){
            l.onAccountChanged(this)
        }
    }

    override fun addListener(listener: Account.AccountListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: Account.AccountListener) {
        listeners.remove(listener)
    }

    override fun getCheckPoint(): AppCheckPoint {
        synchronized(this){
            // One-time reset: drop any stored checkpoint and fall back to Home
            if(!OnceEvents.RESET_APP_CHECKPOINT.beenDone(true)){
                prefs.edit{
                    remove("appCheckPoint")
                }
                appCheckPoint = AppCheckPoint.Home
            }
            if(appCheckPoint == null && prefs.contains("appCheckPoint")){
                appCheckPoint = gson.fromJson<AppCheckPointSerializableData?>(prefs.getString("appCheckPoint", ""), AppCheckPointSerializableData::class.java)?.toAppCheckPoint()
            }
            // The Home fallback is cached but not written, so later calls skip preferences until
            // setCheckPoint.
            if(appCheckPoint == null) appCheckPoint = AppCheckPoint.Home
            return appCheckPoint ?: AppCheckPoint.Home
        }
    }

    override fun getLastEvent(): FirstOrderAnalyticEvent? {
        synchronized(this){
            // Only null counts as not loaded, so with no stored event every call reads preferences
            // again.
            if(firstOrderEvent == null){
                firstOrderEvent = prefs.getString("firstOrderScreen", null)?.let {
                    // A stored name matching no constant makes valueOf throw
                    // IllegalArgumentException.
                    FirstOrderAnalyticEvent.valueOf(it)
                }
            }
            return firstOrderEvent
        }
    }

}

/*
 * Keeps crash and recovery state in a private SharedPreferences file. updateRecoveryPoint stores
 * the current recovery point. applicationCrashed stores the crash details and copies that point
 * into a separate crash slot. getCrashRecoveryPoint reads both back, and clearCrashRecoveryPoint
 * removes them. Each value is saved as Gson JSON beside its runtime class name, which rebuilds the
 * concrete type.
 */
package com.galtedor.ui.recovery

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class CrashRecoveryImpl(ctx: Context, prefix: String) {

    companion object {
        private const val PREF_FILE_NAME = "recovery"
        private const val RECOVERY_DATA_CLASS = "recoveryDataClass"
        private const val RECOVERY_DATA = "recoveryData"
        private const val CRASH_DATA = "crashData"
        private const val CRASH_DATA_CLASS = "crashDataClass"
        private const val CRASH_RECOVERY_DATA = "crashRecoveryData"
        private const val CRASH_RECOVERY_DATA_CLASS = "crashRecoveryDataClass"
    }

    private val pref = ctx.getSharedPreferences(prefix + PREF_FILE_NAME, Context.MODE_PRIVATE)
    private val gson = GsonBuilder().create()
    /**
     * Returns null unless both keys exist. The stored class name picks the class Gson builds, so a
     * class that can no longer be found yields null instead of throwing.
     */
    private fun <T> load(prefs: SharedPreferences, classNameKey: String, dataKey: String): T? {
        return try {
            if (prefs.contains(classNameKey) && prefs.contains(dataKey)) {
                gson.fromJson(
                    prefs.getString(dataKey, ""),
                    Class.forName(prefs.getString(classNameKey, "") ?: "") as Class<out T>
                )
            } else {
                null
            }
        } catch (ex: ClassNotFoundException) {
            null
        }
    }

    @SuppressLint("ApplySharedPref")
    private fun <T> save(prefs: SharedPreferences, item: T?, classNameKey: String, dataKey: String) {
        with(prefs.edit()) {
            if (item != null) {
                putString(classNameKey, item.javaClass.name)
                putString(dataKey, gson.toJson(item))
            } else {
                remove(dataKey)
                remove(classNameKey)
            }
            commit()
        }
    }

    /**
     * The copy freezes the current point, so later updateRecoveryPoint calls leave the crash
     * pairing unchanged. If no point exists, the crash slot is cleared.
     */
    fun applicationCrashed(crashData: CrashData) {
        save(pref, crashData, CRASH_DATA_CLASS, CRASH_DATA)
        val recoveryData =
            load<RecoveryData>(pref, RECOVERY_DATA_CLASS, RECOVERY_DATA)
        save(pref, recoveryData, CRASH_RECOVERY_DATA_CLASS, CRASH_RECOVERY_DATA)
    }

    fun clearCrashRecoveryPoint() {
        // apply writes asynchronously, and the ongoing recovery point is left in place.
        with(pref.edit()) {
            remove(CRASH_DATA_CLASS)
            remove(CRASH_DATA)
            remove(CRASH_RECOVERY_DATA_CLASS)
            remove(CRASH_RECOVERY_DATA)
            apply()
        }
    }

    /**
     * Returns null when no crash is stored. The recovery half may be null on its own.
     */
    fun getCrashRecoveryPoint(): Pair<CrashData, RecoveryData?>? {
        val crashData =
            load<CrashData>(pref, CRASH_DATA_CLASS, CRASH_DATA)
        val crashRecoveryData =
            load<RecoveryData>(pref, CRASH_RECOVERY_DATA_CLASS, CRASH_RECOVERY_DATA)
        return if (crashData != null) {
            crashData to crashRecoveryData
        } else {
            null
        }

    }

    fun updateRecoveryPoint(recoveryData: RecoveryData?) {
        save(pref, recoveryData, RECOVERY_DATA_CLASS, RECOVERY_DATA)
    }
}

package com.galtedor.device.utils

import android.content.Context
import androidx.core.content.edit
import com.galtedor.App
import java.util.Date

/**
 * Things the app does once, remembered in preferences across launches. A key ties the mark to
 * a value (for example a version): the event counts as done only for the key it was marked with.
 */
enum class OnceEvents {
    DISPLAY_SAVE_PROJECT_POPUP,
    FETCH_AUTOMATIC_DISCOUNTS,
    HIDE_OPTIONAL_UPDATE,
    INITIALIZE_APP,
    INITIALIZE_PAYMENT,
    NOTIFIED_SETTINGS_CHANGE,
    RELOAD_SEASONAL_OFFERS,
    RESET_APP_CHECKPOINT,
    RESET_IMAGE_CACHE,
    RE_UPLOAD_PROJECTS_ON_MANDATORY_VERSION_CHANGE,
    RE_UPLOAD_PROJECTS_ON_VERSION_UPDATE,
    UPDATED_APPLICATION_SETTINGS,
    UPDATE_PRELOAD_DATA;

    /**
     * Whether the event was done (for [key]); with [markIfNot] an event not done yet is marked
     * done now, and this call still returns false.
     */
    fun beenDone(markIfNot: Boolean = false, key: String? = null): Boolean {
        val done = prefs().getString(name, null) == (key ?: "")
        if (!done && markIfNot) {
            markDone(true, key)
        }
        return done
    }

    /**
     * Marks the event done (for [key]) with the current time; done = false clears it.
     */
    fun markDone(done: Boolean = true, key: String? = null) {
        if (!done) {
            clearDone()
            return
        }
        prefs().edit {
            putString(name, key ?: "")
            putLong(name + DATE_SUFFIX, System.currentTimeMillis())
        }
    }

    fun clearDone() {
        prefs().edit {
            remove(name)
            remove(name + DATE_SUFFIX)
        }
    }

    /**
     * When the event was last marked done, or null if it is not done.
     */
    fun lastDone(): Date? {
        val prefs = prefs()
        return if (prefs.contains(name + DATE_SUFFIX)) Date(prefs.getLong(name + DATE_SUFFIX, 0L)) else null
    }

    companion object {
        private const val PREFS_NAME = "once_events"
        private const val DATE_SUFFIX = "_date"

        private fun prefs() = App.instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        fun markDone(event: OnceEvents, done: Boolean) = event.markDone(done)

        fun clearDone(event: OnceEvents) = event.clearDone()
    }
}

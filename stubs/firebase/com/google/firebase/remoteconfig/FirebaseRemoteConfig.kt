// Stand-in for Firebase Remote Config, whose service can't be reached here. It answers from the
// defaults the app sets (a <defaultsMap> XML resource); a fetch never brings other values.
package com.google.firebase.remoteconfig

import android.content.res.XmlResourceParser
import androidx.annotation.XmlRes
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

/**
 * Only the defaults are ever consulted. setDefaultsAsync reads and parses the XML on the calling
 * thread and returns an already finished task, where Firebase does that work in the background.
 */
class FirebaseRemoteConfig private constructor(private val app: FirebaseApp) {
    private val defaults = mutableMapOf<String, String>()
    private var settings = FirebaseRemoteConfigSettings.Builder().build()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        this.settings = settings
        return Tasks.forResult<Void>(null)
    }

    fun setDefaultsAsync(@XmlRes resourceId: Int): Task<Void> {
        val values = app.applicationContext.resources.getXml(resourceId).use { parseDefaults(it) }
        synchronized(defaults) {
            defaults.clear()
            defaults.putAll(values)
        }
        return Tasks.forResult<Void>(null)
    }

    /** Nothing can be fetched, so nothing new is activated: the defaults stay in force. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String): String = value(key) ?: DEFAULT_VALUE_FOR_STRING

    fun getBoolean(key: String): Boolean = value(key)?.let { TRUE_VALUES.matches(it) } ?: DEFAULT_VALUE_FOR_BOOLEAN

    fun getDouble(key: String): Double = value(key)?.toDoubleOrNull() ?: DEFAULT_VALUE_FOR_DOUBLE

    private fun value(key: String): String? = synchronized(defaults) { defaults[key] }

    /** The key/value pairs of <entry><key>..</key><value>..</value></entry> elements. */
    private fun parseDefaults(parser: XmlResourceParser): Map<String, String> {
        val values = mutableMapOf<String, String>()
        var tag: String? = null
        var key: String? = null
        var value: String? = null
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text.trim()
                    "value" -> value = parser.text.trim()
                }
                XmlPullParser.END_TAG -> {
                    if (parser.name == "entry" && key != null) values[key!!] = value ?: ""
                    if (parser.name == "entry") {
                        key = null
                        value = null
                    }
                    tag = null
                }
            }
            event = parser.next()
        }
        return values
    }

    companion object {
        const val DEFAULT_VALUE_FOR_STRING = ""
        const val DEFAULT_VALUE_FOR_BOOLEAN = false
        const val DEFAULT_VALUE_FOR_DOUBLE = 0.0
        private val TRUE_VALUES = Regex("^(1|true|t|yes|y|on)$", RegexOption.IGNORE_CASE)

        @Volatile
        private var instance: FirebaseRemoteConfig? = null

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance ?: synchronized(this) {
            instance ?: FirebaseRemoteConfig(FirebaseApp.getInstance()).also { instance = it }
        }
    }
}

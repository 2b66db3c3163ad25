/*
 * Sends errors and higher-level logs to Firebase Crashlytics, with custom keys describing the
 * current user, settings and device. Every record goes through recordLog. It first refreshes those
 * keys from the account, the stored settings and the UDID provider. Then it records the throwable,
 * or writes the message to the Crashlytics log if there is none. log and reportUnconfirmedOrder
 * run recordLog inside a shared lock, so the per-record keys they set stay paired with their
 * record.
 */
package com.galtedor.device.analytics.source

import android.util.Log
import com.galtedor.Config
import com.galtedor.core.log.LogWatcher.LogLevel
import com.galtedor.account.Account
import com.galtedor.device.udid.UdidProvider
import com.galtedor.domain.exception.api.GaltedorApiException
import com.galtedor.domain.model.user.User
import com.galtedor.domain.model.user.fullName
import com.galtedor.domain.settings.UserSettings
import com.galtedor.logging.ThrowableHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsReporterImpl(
    private val galtedorAccount: Account,
    private val udidProvider: UdidProvider
) : CrashReporter {

    /**
     * Serialises a run of setCustomKey calls followed by a record call, so that two concurrent
     * reports holding the lock can't interleave their keys.
     */
    private val lock = Any()
    private val crashlytics: FirebaseCrashlytics
        get() = FirebaseCrashlytics.getInstance()

    /**
     * Null until updateSettings is called, so the language and country keys are empty strings
     * before that.
     */
    var settings: UserSettings? = null
        private set

    /**
     * Sets the keys at construction, so crashes before any report still carry user and device
     * data.
     */
    init {
        updateCustomKeys()
    }

    private fun updateCustomKeys() {
        val currentUser = galtedorAccount.getUser()
        crashlytics.setCustomKey("app_language", settings?.language?.languageCode ?: "")
        crashlytics.setCustomKey("app_country", settings?.country?.code ?: "")
        // An absent user is reported as a guest.
        crashlytics.setCustomKey("guest_account", currentUser?.isGuest ?: true)
        crashlytics.setCustomKey("device_id", udidProvider.udid)
        crashlytics.setCustomKey("legacy_device_id", udidProvider.legacyUdid)
        // Only the first five characters of the session are sent; for example, a session
        // "abcdef123" becomes "abcde".
        crashlytics.setCustomKey("current_user_session", currentUser?.session?.take(5) ?: "")
        crashlytics.setCustomKey("current_user_customer_id", currentUser?.customerId ?: "")
        crashlytics.setUserId(currentUser?.customerId ?: "")

        // Name and email are attached only on staging builds. Guest or absent users get empty
        // strings, which clears any values left from an earlier user.
        if (Config.STAGING_BUILD) {
            if (currentUser != null && !currentUser.isGuest) {
                crashlytics.setCustomKey("current_user_name", currentUser.fullName ?: "")
                crashlytics.setCustomKey("current_user_email", currentUser.email ?: "")
            } else {
                crashlytics.setCustomKey("current_user_name", "")
                crashlytics.setCustomKey("current_user_email", "")
            }
        }
    }

    private fun recordLog(priority: Int, tag: String, exception: Throwable?, message: String) {
        // Keys are refreshed before each record, so they reflect the account state at the moment
        // of the report.
        updateCustomKeys()
        crashlytics.setCustomKey("priority", priority)
        crashlytics.setCustomKey("tag", tag)

        // API errors also carry their status code under service_error_code.
        if (exception is GaltedorApiException) {
            crashlytics.setCustomKey("service_error_code", exception.statusCode)
        }

        if (exception != null) {
            ThrowableHelper.describeHttpError(exception)?.let {
                crashlytics.setCustomKey("message_extra_info", it)
            }
            // Trims the stack trace in place before recording. The message goes into a custom key
            // because recordException takes only the throwable.
            ThrowableHelper.trimStackTrace(exception)
            crashlytics.setCustomKey("message", message)
            crashlytics.recordException(exception)
        } else {
            // Without a throwable, the message only enters the Crashlytics log buffer, which is
            // sent along with the next recorded crash or non-fatal.
            crashlytics.log(message)
        }
    }

    /**
     * Recorded as a non-fatal InvalidSessionException showing only the first five session
     * characters; a null session is rendered as 'null' in the message.
     */
    override fun reportInvalidSession(sessionId: String?) {
        recordLog(
            priority = Log.ERROR,
            tag = "PAID_PURCHASE_WITH_ERROR_TAG",
            exception = InvalidSessionException(),
            message = "Invalid session, session: '${sessionId?.take(5)}'",
        )
    }

    override fun reportUnconfirmedOrder(user: User, orderId: String, error: Throwable) {
        synchronized(lock) {
            // Set inside the lock, before recordLog, so another thread can't overwrite this
            // report's order and customer keys in between.
            crashlytics.setCustomKey("order_id", orderId)
            crashlytics.setCustomKey("customer_id", user.customerId ?: "")

            recordLog(
                priority = Log.ERROR,
                tag = "PAID_PURCHASE_WITH_ERROR_TAG",
                exception = UrgentPaidOrderNotConfirmedException(error),
                message = "Paid order couldn't be confirmed in the backend",
            )
        }
    }

    override fun log(logLevel: LogLevel, tag: String, message: String, exception: Throwable?) {
        // Only levels other than verbose, debug and info reach Crashlytics, and the level's logId
        // becomes the priority key.
        @Suppress("ComplexCondition")
        if (logLevel == LogLevel.VERBOSE || logLevel == LogLevel.DEBUG || logLevel == LogLevel.INFO) {
            // Not recording verbose, debug or info logs
            return
        }

        synchronized(lock) {
            recordLog(logLevel.logId, tag, exception, message)
        }
    }

    override fun updateSettings(settings: UserSettings?) {
        // Stored before the keys are refreshed, because updateCustomKeys reads this field.
        this.settings = settings
        updateCustomKeys()
    }

    override fun setUserId(userId: String?) {
        crashlytics.setUserId(userId ?: "")
        updateCustomKeys()
    }
}

/*
 * Contract for crash reporting: invalid sessions, unconfirmed paid orders and leveled log records,
 * plus the user settings and user id that later reports carry as context.
 */
package com.galtedor.device.analytics.source

import com.galtedor.core.log.LogWatcher
import com.galtedor.domain.model.user.User
import com.galtedor.domain.settings.UserSettings

interface CrashReporter {

    fun reportInvalidSession(sessionId: String?)

    fun reportUnconfirmedOrder(user: User, orderId: String, error: Throwable)

    fun log(logLevel: LogWatcher.LogLevel, tag: String, message: String, exception: Throwable?)

    fun updateSettings(settings: UserSettings?)

    fun setUserId(userId: String?)
}

/*
 * Declares callbacks that receive app, login, log, language, device-screen and order events. Every
 * method returns Unit, so an implementation can only react to an event and cannot hand a result
 * back to the caller.
 */
package com.galtedor.analytics

import com.galtedor.AppBase
import com.galtedor.core.log.LogWatcher
import com.galtedor.device.analytics.source.ScreenEventSource
import com.galtedor.domain.model.language.LanguageInfo
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.profile.LoginSource
import com.galtedor.domain.model.user.User

interface AppEventListener {
  fun onAppAttached(application: AppBase)

  fun logIntegrityCheck()
  fun onStop()

  fun onSessionTimeout(currentInstanceId: Long)

  fun onLoginResult(success: Boolean, source: LoginSource)
  fun onLog(level: LogWatcher.LogLevel, tag: String, message: String, throwable: Throwable?)
  fun onLanguageChanged(language: String?)

  fun onLanguageSelected(language: LanguageInfo)
  fun onDeviceEvent(event: ScreenEventSource)

  /**
   * Unlike onLoginResult, this callback gets the user, an error text and a non-null throwable.
   */
  fun onLoginError(user: User, error: String, throwable: Throwable)
  fun onTokenChanged(token: String?)
  fun onOrderPlaced(user: User, order: Order, orderCost: Int)
}

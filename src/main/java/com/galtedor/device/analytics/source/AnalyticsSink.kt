/*
 * Interface for an analytics destination: it records screens, logins, generic events and orders,
 * and keeps a user id and language that apply to later events.
 */
package com.galtedor.device.analytics.source

import com.galtedor.device.analytics.source.events.FirebaseAnalyticEvent
import com.galtedor.domain.model.language.LanguageInfo
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.profile.LoginSource

interface AnalyticsSink {

    fun trackScreen(screenEvent: ScreenEventSource)

    fun trackLogin(isNewUser: Boolean, source: LoginSource)

    fun setUserId(userId: String?)

    fun setLanguage(languageInfo: LanguageInfo)

    fun trackEvent(event: FirebaseAnalyticEvent)

    fun trackOrder(order: Order)

    companion object
}

/*
 * Declares the AppsFlyer calls for session duration, purchase events and the server uninstall
 * token.
 */
package com.galtedor.device.analytics.source

import java.math.BigDecimal

interface AppsFlyerAnalyticsSource {

    fun trackSessionDuration(sessionDuration: Long)

    fun trackPurchase(orderId: String, price: BigDecimal, currencyCode: String)

    fun setUninstallToken(token: String)
}

/*
 * Adjust-only tracking operations. AdjustAnalyticsTracker implements them, and init should be
 * called before the others.
 */
package com.galtedor.device.analytics.source.adjust

import com.galtedor.device.analytics.source.events.FirstOrderAnalyticEvent
import java.math.BigDecimal

interface AdjustTracker {

    fun trackUserSignUp()

    fun trackScreen(screen: AdjustScreenAnalyticEvent)

    fun trackPurchase(
        isGuest: Boolean,
        orderNumber: Int,
        orderId: String,
        orderPrice: BigDecimal,
        currencyCode: String
    )

    fun trackFirstOrder(event: FirstOrderAnalyticEvent)

    fun init()
}

/*
 * Defines the ordered steps of a user's first-order funnel. Each step carries a position giving
 * its order and the Adjust event reported when it is reached. The companion exposes the final
 * step.
 */
package com.galtedor.device.analytics.source.events

import com.galtedor.device.analytics.source.adjust.AdjustAnalyticEvent

enum class FirstOrderAnalyticEvent(
    val position: Int,
    val adjustAnalyticEvent: AdjustAnalyticEvent
) {

    /**
     * Positions run 0 through 7 in declaration order. PRODUCT_PREVIEW and ORDER_MADE are the only
     * steps that the screen-to-step mapping never returns.
     */
    HOME(0, AdjustAnalyticEvent.USER_FIRST_ORDER_HOME),
    CREATE_PROJECT(1, AdjustAnalyticEvent.USER_FIRST_ORDER_CREATE_PROJECT),
    IMPORT_PHOTOS(2, AdjustAnalyticEvent.USER_FIRST_ORDER_IMPORT_PHOTOS),
    PRODUCT_PREVIEW(3, AdjustAnalyticEvent.USER_FIRST_ORDER_PRODUCT_PREVIEW),
    CART(4, AdjustAnalyticEvent.USER_FIRST_ORDER_CART),
    ADDRESS(5, AdjustAnalyticEvent.USER_FIRST_ORDER_ADDRESS),
    PAYMENT(6, AdjustAnalyticEvent.USER_FIRST_ORDER_PAYMENT),
    ORDER_MADE(7, AdjustAnalyticEvent.USER_FIRST_ORDER_MADE);

    companion object {

        /**
         * This returns ORDER_MADE, the step with the highest position, 7.
         */
        fun lastEvent(): FirstOrderAnalyticEvent = lastEvent

        // The event with the highest position
        private val lastEvent: FirstOrderAnalyticEvent by lazy {
            // The enum is never empty, so the !! cannot throw. The lazy delegate runs the scan
            // once, on first access.
            values().maxByOrNull { it.position }!!
        }

    }

}

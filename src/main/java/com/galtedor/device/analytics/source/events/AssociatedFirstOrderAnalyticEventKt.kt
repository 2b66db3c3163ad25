/*
 * Maps a screen-view event to the first-order funnel step it marks, so a screen visit can advance
 * that funnel; screens outside the funnel return null and advance nothing.
 */
package com.galtedor.device.analytics.source.events

fun ScreenAnalyticEvent.associatedFirstOrderAnalyticEvent(): FirstOrderAnalyticEvent? {
    return when (this) {
        ScreenAnalyticEvent.HOME -> FirstOrderAnalyticEvent.HOME
        // Both product size-selection screens count as the create-project step, so either flow
        // reaches it.
        ScreenAnalyticEvent.ALBUM_PRODUCT_SELECT_SIZE,
        ScreenAnalyticEvent.SINGLE_PRINT_PRODUCT_SELECT_SIZE -> FirstOrderAnalyticEvent.CREATE_PROJECT
        ScreenAnalyticEvent.SELECT_PHOTOS -> FirstOrderAnalyticEvent.IMPORT_PHOTOS
        ScreenAnalyticEvent.CART -> FirstOrderAnalyticEvent.CART
        ScreenAnalyticEvent.ADDRESS, ScreenAnalyticEvent.EDIT_ADDRESS -> FirstOrderAnalyticEvent.ADDRESS
        ScreenAnalyticEvent.PAYMENT_METHOD -> FirstOrderAnalyticEvent.PAYMENT

        else -> null
    }
}

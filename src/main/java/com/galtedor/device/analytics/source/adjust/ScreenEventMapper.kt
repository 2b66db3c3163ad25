/*
 * Groups the app's detailed screen events into the coarser Adjust screen set.
 */
package com.galtedor.device.analytics.source.adjust

import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent

object ScreenEventMapper {

    /**
     * Several screens can share a group: EDIT_ADDRESS and ADDRESS both become ADDRESS. The else
     * branch sends every unlisted screen, including newly added ones, to OTHER without a compile
     * error.
     */
    fun toAdjustScreenEvent(screen: ScreenAnalyticEvent): AdjustScreenAnalyticEvent = when (screen) {

        ScreenAnalyticEvent.HOME -> AdjustScreenAnalyticEvent.HOME

        ScreenAnalyticEvent.ALBUM_PRODUCT_SELECT_SIZE,
        ScreenAnalyticEvent.SINGLE_PRINT_PRODUCT_SELECT_SIZE ->
            AdjustScreenAnalyticEvent.PROPERTIES

        ScreenAnalyticEvent.SELECT_PHOTOS -> AdjustScreenAnalyticEvent.PHOTO_SELECTION

        ScreenAnalyticEvent.CART -> AdjustScreenAnalyticEvent.SHOPPING_CART

        ScreenAnalyticEvent.ADDRESS,
        ScreenAnalyticEvent.EDIT_ADDRESS -> AdjustScreenAnalyticEvent.ADDRESS

        ScreenAnalyticEvent.PAYMENT_METHOD -> AdjustScreenAnalyticEvent.PAYMENT

        else -> AdjustScreenAnalyticEvent.OTHER
    }

}

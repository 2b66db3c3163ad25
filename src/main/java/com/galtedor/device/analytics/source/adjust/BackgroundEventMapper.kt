/*
 * Maps each Adjust screen group to the Adjust event sent when that screen is tracked.
 */
package com.galtedor.device.analytics.source.adjust

object BackgroundEventMapper {

    /**
     * The mapping is one to one and covers every constant, so it never yields null despite the
     * nullable type. A new screen constant will not compile until it gets a branch here.
     */
    fun toBackgroundEvent(screen: AdjustScreenAnalyticEvent): AdjustAnalyticEvent? = when (screen) {

        AdjustScreenAnalyticEvent.HOME -> AdjustAnalyticEvent.BACKGROUND_SCREEN_HOME
        AdjustScreenAnalyticEvent.PROPERTIES -> AdjustAnalyticEvent.BACKGROUND_SCREEN_PROPERTIES
        AdjustScreenAnalyticEvent.PHOTO_SELECTION -> AdjustAnalyticEvent.BACKGROUND_SCREEN_PHOTO_SELECTION
        AdjustScreenAnalyticEvent.PREVIEW -> AdjustAnalyticEvent.BACKGROUND_SCREEN_PREVIEW
        AdjustScreenAnalyticEvent.SHOPPING_CART -> AdjustAnalyticEvent.BACKGROUND_SCREEN_SHOPPING_CART
        AdjustScreenAnalyticEvent.ADDRESS -> AdjustAnalyticEvent.BACKGROUND_SCREEN_ADDRESS
        AdjustScreenAnalyticEvent.PAYMENT -> AdjustAnalyticEvent.BACKGROUND_SCREEN_PAYMENT
        AdjustScreenAnalyticEvent.OTHER -> AdjustAnalyticEvent.BACKGROUND_SCREEN_OTHER
    }

}

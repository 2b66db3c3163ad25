/*
 * The coarse screen groups reported to Adjust. ScreenEventMapper produces them.
 */
package com.galtedor.device.analytics.source.adjust

enum class AdjustScreenAnalyticEvent {
    HOME,
    PROPERTIES,
    PHOTO_SELECTION,
    PREVIEW,
    SHOPPING_CART,
    ADDRESS,
    PAYMENT,
    OTHER
}

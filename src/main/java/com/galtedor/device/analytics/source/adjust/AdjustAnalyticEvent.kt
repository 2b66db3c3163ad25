/*
 * Adjust event catalogue: each constant pairs a readable name with the token that identifies the
 * event in Adjust.
 */
package com.galtedor.device.analytics.source.adjust

/**
 * The tracker passes key to the AdjustEvent constructor and uses name only in debug and toast
 * messages.
 */
enum class AdjustAnalyticEvent(val key: String) {
    /**
     * BackgroundEventMapper turns each screen constant into one of these eight.
     */
    BACKGROUND_SCREEN_ADDRESS("ki6508"),
    BACKGROUND_SCREEN_HOME("a1ln26"),
    BACKGROUND_SCREEN_OTHER("h9pjoj"),
    BACKGROUND_SCREEN_PAYMENT("kqpb0h"),
    BACKGROUND_SCREEN_PHOTO_SELECTION("6nim5t"),
    BACKGROUND_SCREEN_PREVIEW("wr7iud"),
    BACKGROUND_SCREEN_PROPERTIES("osibbx"),
    BACKGROUND_SCREEN_SHOPPING_CART("cma0kc"),
    /**
     * trackPurchase picks one of these two, or RECURRENT_ORDER.
     */
    FIRST_ORDER_GUEST_PURCHASE("8tetie"),
    FIRST_ORDER_USER_PURCHASE("aomjzc"),
    PROJECT_NOT_ADDED_TO_CART("mk1a9k"),
    PROJECT_NOT_CHECKED_OUT("kdpgy1"),
    PURCHASE("s5upih"),
    RECURRENT_ORDER("twji5o"),
    USER_FIRST_ORDER_ADDRESS("tlf1oq"),
    USER_FIRST_ORDER_CART("w14uwu"),
    USER_FIRST_ORDER_CREATE_PROJECT("s1uhe4"),
    USER_FIRST_ORDER_HOME("scndz9"),
    USER_FIRST_ORDER_IMPORT_PHOTOS("l71u1j"),
    USER_FIRST_ORDER_MADE("p0kvgq"),
    USER_FIRST_ORDER_PAYMENT("hrj9h2"),
    USER_FIRST_ORDER_PRODUCT_PREVIEW("munfuk"),
    USER_SIGN_UP("c3cqvh")
}

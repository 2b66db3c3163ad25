/*
 * Names the custom Firebase events reported for upload outcomes and for order and purchase checks,
 * with each constant holding the exact event name string sent.
 */
package com.galtedor.device.analytics.source.events

enum class FirebaseAnalyticEvent(
    val eventName: String
) {

    UPLOAD_ALBUM_FAILED("upload_album_failed"),
    UPLOAD_ALBUM_SUCCESS("upload_album_success"),
    /**
     * Single-print names are sent with an "sp" abbreviation, so renaming a constant leaves the
     * reported event name unchanged.
     */
    UPLOAD_SINGLE_PRINT_FAILED("upload_sp_failed"),
    UPLOAD_SINGLE_PRINT_SUCCESS("upload_sp_success"),

    UNCONFIRMED_ORDER_ALREADY_PAID("unconfirmed_order_already_paid"),
    ORDER_CONTAINS_ITEM_WITH_INVALID_INTERNAL_ID("order_contains_item_with_invalid_internal_id"),
    ORDER_PURCHASED("order_purchased"),
    PRODUCT_PURCHASED("product_purchased"),

}

/*
 * Names the parameters attached to Firebase events, with each constant holding the key string that
 * is sent, which need not match the constant's name.
 */
package com.galtedor.device.analytics.source.events

enum class FirebaseCustomParam(
    val paramName: String
) {

    CONCURRENCY("concurrent_count"),
    QUANTITY("quantity"),
    PHOTO_COUNT("photo_count"),
    PAGE_COUNT("page_count"),
    FAILED_ON_PHOTO_UPLOAD("failed_on_photo_upload"),
    PRODUCT_TYPE("product_type"),
    /**
     * The order total goes out under the key "value", not a name derived from the constant.
     */
    ORDER_TOTAL("value"),

    /* Source */
    PHOTO_COUNT_GALLERY("photo_count_gallery"),
    /**
     * This is reported as its own key, separate from the plain gallery photo count.
     */
    PHOTO_COUNT_GALLERY_WITH_RELIABLE_DATE("photo_count_gallery_with_reliable_date"),

    PHOTO_COUNT_INTAGRAM("photo_count_intagram"),
    PHOTO_COUNT_FACEBOOK("photo_count_facebook"),
    PHOTO_COUNT_DROPBOX("photo_count_dropbox")

}

/*
 * Lists the push kinds that notification_type values map onto.
 */
package com.galtedor.device.firebase.fcm

enum class PushNotificationType {
    DELIVERED_ORDER_REORDER, MARKETING_OFFER, ORDER_STATUS_CHANGED, REFERRAL_CODE_USED,
    RE_UPLOAD_ORDER;

    companion object {
        /**
         * Matching is exact and case-sensitive, and a null or unknown name returns null.
         */
        fun findByName(name: String?) = PushNotificationType.values().firstOrNull {
            it.name == name
        }
    }
}

/*
 * Maps each PushNotificationType, by ordinal, to a case number in two tables that end up with
 * identical content. DELIVERED_ORDER_REORDER is 1, ORDER_STATUS_CHANGED 2, MARKETING_OFFER 3,
 * REFERRAL_CODE_USED 4 and RE_UPLOAD_ORDER 5. Any type not listed reads 0 in both.
 */
package com.galtedor.device.firebase.fcm;

public final class PushNotificationTypeSwitchMap {
    public static final int[] $SwitchMap$com$galtedor$device$firebase$fcm$PushNotificationType = new int[PushNotificationType.values().length];
    /**
     * This table is a blank final, so it stays unassigned until the static block creates it after
     * the first table is filled.
     */
    public static final int[] $SwitchMap$com$galtedor$device$firebase$fcm$PushNotificationType$;

    static {
        // Each constant is cached in a local so the second table can be filled with the same five
        // ordinals without looking them up again.
        PushNotificationType type = PushNotificationType.DELIVERED_ORDER_REORDER;
        $SwitchMap$com$galtedor$device$firebase$fcm$PushNotificationType[type.ordinal()] = 1;
        PushNotificationType type1 = PushNotificationType.ORDER_STATUS_CHANGED;
        $SwitchMap$com$galtedor$device$firebase$fcm$PushNotificationType[type1.ordinal()] = 2;
        PushNotificationType type2 = PushNotificationType.MARKETING_OFFER;
        $SwitchMap$com$galtedor$device$firebase$fcm$PushNotificationType[type2.ordinal()] = 3;
        PushNotificationType type3 = PushNotificationType.REFERRAL_CODE_USED;
        $SwitchMap$com$galtedor$device$firebase$fcm$PushNotificationType[type3.ordinal()] = 4;
        PushNotificationType type4 = PushNotificationType.RE_UPLOAD_ORDER;
        $SwitchMap$com$galtedor$device$firebase$fcm$PushNotificationType[type4.ordinal()] = 5;
        // The second table repeats the first one entry for entry, so, for example, MARKETING_OFFER
        // reads 3 in both.
        $SwitchMap$com$galtedor$device$firebase$fcm$PushNotificationType$ = new int[PushNotificationType.values().length];
        $SwitchMap$com$galtedor$device$firebase$fcm$PushNotificationType$[type.ordinal()] = 1;
        $SwitchMap$com$galtedor$device$firebase$fcm$PushNotificationType$[type1.ordinal()] = 2;
        $SwitchMap$com$galtedor$device$firebase$fcm$PushNotificationType$[type2.ordinal()] = 3;
        $SwitchMap$com$galtedor$device$firebase$fcm$PushNotificationType$[type3.ordinal()] = 4;
        $SwitchMap$com$galtedor$device$firebase$fcm$PushNotificationType$[type4.ordinal()] = 5;
    }
}

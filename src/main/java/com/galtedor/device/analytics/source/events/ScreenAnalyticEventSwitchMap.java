/*
 * Turns a ScreenAnalyticEvent into a case number through its ordinal. It holds the same eight
 * entries as the table in the adjust package: HOME is 1 and PAYMENT_METHOD is 8, for example.
 */
package com.galtedor.device.analytics.source.events;

public final class ScreenAnalyticEventSwitchMap {
    /**
     * Sized from values().length so every ordinal indexes safely. Any event this block does not
     * set reads 0.
     */
    public static final int[] $SwitchMap$com$galtedor$device$analytics$source$events$ScreenAnalyticEvent = new int[ScreenAnalyticEvent.values().length];

    static {
        $SwitchMap$com$galtedor$device$analytics$source$events$ScreenAnalyticEvent[ScreenAnalyticEvent.HOME.ordinal()] = 1;
        $SwitchMap$com$galtedor$device$analytics$source$events$ScreenAnalyticEvent[ScreenAnalyticEvent.ALBUM_PRODUCT_SELECT_SIZE.ordinal()] = 2;
        $SwitchMap$com$galtedor$device$analytics$source$events$ScreenAnalyticEvent[ScreenAnalyticEvent.SINGLE_PRINT_PRODUCT_SELECT_SIZE.ordinal()] = 3;
        $SwitchMap$com$galtedor$device$analytics$source$events$ScreenAnalyticEvent[ScreenAnalyticEvent.SELECT_PHOTOS.ordinal()] = 4;
        $SwitchMap$com$galtedor$device$analytics$source$events$ScreenAnalyticEvent[ScreenAnalyticEvent.CART.ordinal()] = 5;
        $SwitchMap$com$galtedor$device$analytics$source$events$ScreenAnalyticEvent[ScreenAnalyticEvent.ADDRESS.ordinal()] = 6;
        $SwitchMap$com$galtedor$device$analytics$source$events$ScreenAnalyticEvent[ScreenAnalyticEvent.EDIT_ADDRESS.ordinal()] = 7;
        // The numbers run 1 to 8 in the order the constants are listed here, which need not match
        // their ordinals.
        $SwitchMap$com$galtedor$device$analytics$source$events$ScreenAnalyticEvent[ScreenAnalyticEvent.PAYMENT_METHOD.ordinal()] = 8;
    }
}

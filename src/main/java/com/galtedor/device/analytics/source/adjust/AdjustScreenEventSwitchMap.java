/*
 * Maps each ScreenAnalyticEvent, by ordinal, to a case number from 1 to 8. HOME is 1, the two
 * size-selection screens are 2 and 3, SELECT_PHOTOS is 4, CART is 5, ADDRESS is 6, EDIT_ADDRESS is
 * 7 and PAYMENT_METHOD is 8.
 */
package com.galtedor.device.analytics.source.adjust;

import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent;

public final class AdjustScreenEventSwitchMap {
    /**
     * The array is sized to the enum's constant count, so any ordinal can be looked up. Constants
     * left out of the static block read 0.
     */
    public static final int[] $SwitchMap$com$galtedor$device$analytics$source$events$ScreenAnalyticEvent = new int[ScreenAnalyticEvent.values().length];

    static {
        $SwitchMap$com$galtedor$device$analytics$source$events$ScreenAnalyticEvent[ScreenAnalyticEvent.HOME.ordinal()] = 1;
        $SwitchMap$com$galtedor$device$analytics$source$events$ScreenAnalyticEvent[ScreenAnalyticEvent.ALBUM_PRODUCT_SELECT_SIZE.ordinal()] = 2;
        $SwitchMap$com$galtedor$device$analytics$source$events$ScreenAnalyticEvent[ScreenAnalyticEvent.SINGLE_PRINT_PRODUCT_SELECT_SIZE.ordinal()] = 3;
        $SwitchMap$com$galtedor$device$analytics$source$events$ScreenAnalyticEvent[ScreenAnalyticEvent.SELECT_PHOTOS.ordinal()] = 4;
        $SwitchMap$com$galtedor$device$analytics$source$events$ScreenAnalyticEvent[ScreenAnalyticEvent.CART.ordinal()] = 5;
        $SwitchMap$com$galtedor$device$analytics$source$events$ScreenAnalyticEvent[ScreenAnalyticEvent.ADDRESS.ordinal()] = 6;
        // ADDRESS and EDIT_ADDRESS are separate constants, so they get the distinct numbers 6 and
        // 7.
        $SwitchMap$com$galtedor$device$analytics$source$events$ScreenAnalyticEvent[ScreenAnalyticEvent.EDIT_ADDRESS.ordinal()] = 7;
        $SwitchMap$com$galtedor$device$analytics$source$events$ScreenAnalyticEvent[ScreenAnalyticEvent.PAYMENT_METHOD.ordinal()] = 8;
    }
}

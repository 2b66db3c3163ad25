/*
 * Turns each AdjustScreenAnalyticEvent, indexed by ordinal, into a case number from 1 to 8. The
 * order is HOME, PROPERTIES, PHOTO_SELECTION, PREVIEW, SHOPPING_CART, ADDRESS, PAYMENT, OTHER, so
 * PREVIEW, for example, reads 4.
 */
package com.galtedor.device.analytics.source.adjust;

public final class AdjustScreenAnalyticEventSwitchMap {
    /**
     * The length comes from values().length, so a constant added to the enum widens the table, and
     * its entry reads 0 until a line here sets it.
     */
    public static final int[] $SwitchMap$com$galtedor$device$analytics$source$adjust$AdjustScreenAnalyticEvent = new int[AdjustScreenAnalyticEvent.values().length];

    static {
        $SwitchMap$com$galtedor$device$analytics$source$adjust$AdjustScreenAnalyticEvent[AdjustScreenAnalyticEvent.HOME.ordinal()] = 1;
        $SwitchMap$com$galtedor$device$analytics$source$adjust$AdjustScreenAnalyticEvent[AdjustScreenAnalyticEvent.PROPERTIES.ordinal()] = 2;
        $SwitchMap$com$galtedor$device$analytics$source$adjust$AdjustScreenAnalyticEvent[AdjustScreenAnalyticEvent.PHOTO_SELECTION.ordinal()] = 3;
        $SwitchMap$com$galtedor$device$analytics$source$adjust$AdjustScreenAnalyticEvent[AdjustScreenAnalyticEvent.PREVIEW.ordinal()] = 4;
        $SwitchMap$com$galtedor$device$analytics$source$adjust$AdjustScreenAnalyticEvent[AdjustScreenAnalyticEvent.SHOPPING_CART.ordinal()] = 5;
        $SwitchMap$com$galtedor$device$analytics$source$adjust$AdjustScreenAnalyticEvent[AdjustScreenAnalyticEvent.ADDRESS.ordinal()] = 6;
        $SwitchMap$com$galtedor$device$analytics$source$adjust$AdjustScreenAnalyticEvent[AdjustScreenAnalyticEvent.PAYMENT.ordinal()] = 7;
        // OTHER gets its own number, 8, rather than 0. As a result, 0 only appears for a constant
        // this block does not list.
        $SwitchMap$com$galtedor$device$analytics$source$adjust$AdjustScreenAnalyticEvent[AdjustScreenAnalyticEvent.OTHER.ordinal()] = 8;
    }
}

/*
 * Two ordinal-indexed lookup tables for OrderPaymentType, filled once at class load, from which a
 * switch reads table[type.ordinal()].
 */
package com.galtedor.data.repository.galtedor.product;

import com.galtedor.data.rest.galtedor.model.order.OrderPaymentType;

public final class OrderPaymentTypeSwitchMaps {
    public static final int[] $SwitchMap$com$galtedor$data$rest$galtedor$model$order$OrderPaymentType = new int[OrderPaymentType.values().length];
    public static final int[] $SwitchMap$com$galtedor$data$rest$galtedor$model$order$OrderPaymentType$;

    static {
        // PAYPAL, TAP, CASH_ON_DELIVERY and CREDIT map to 1 through 4 in that order, and any other
        // constant reads 0.
        $SwitchMap$com$galtedor$data$rest$galtedor$model$order$OrderPaymentType[OrderPaymentType.PAYPAL.ordinal()] = 1;
        OrderPaymentType type = OrderPaymentType.TAP;
        $SwitchMap$com$galtedor$data$rest$galtedor$model$order$OrderPaymentType[type.ordinal()] = 2;
        $SwitchMap$com$galtedor$data$rest$galtedor$model$order$OrderPaymentType[OrderPaymentType.CASH_ON_DELIVERY.ordinal()] = 3;
        $SwitchMap$com$galtedor$data$rest$galtedor$model$order$OrderPaymentType[OrderPaymentType.CREDIT.ordinal()] = 4;
        // Only TAP is set in this table, to 1, so PAYPAL or CREDIT read 0 here.
        $SwitchMap$com$galtedor$data$rest$galtedor$model$order$OrderPaymentType$ = new int[OrderPaymentType.values().length];
        $SwitchMap$com$galtedor$data$rest$galtedor$model$order$OrderPaymentType$[type.ordinal()] = 1;
    }
}

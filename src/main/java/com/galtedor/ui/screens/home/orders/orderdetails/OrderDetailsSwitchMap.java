/*
 * Keeps two ordinal-indexed int tables, filled once during class initialization: ProductType ALBUM
 * and SINGLE_PRINT become 1 and 2, and OrderStatus PAYMENT_FAILED and ORDER_ALREADY_PAID_FAILED
 * become 1 and 2.
 */
package com.galtedor.ui.screens.home.orders.orderdetails;

import com.galtedor.domain.model.order.OrderStatus;
import com.galtedor.domain.model.product.ProductType;

/**
 * Ordinal lookup tables for switches over {@link ProductType} and {@link OrderStatus} in the order details.
 */
public final class OrderDetailsSwitchMap {
    public static final int[] $SwitchMap$com$galtedor$domain$model$product$ProductType = new int[ProductType.values().length];
    public static final int[] $SwitchMap$com$galtedor$domain$model$order$OrderStatus;

    static {
        $SwitchMap$com$galtedor$domain$model$product$ProductType[ProductType.ALBUM.ordinal()] = 1;
        $SwitchMap$com$galtedor$domain$model$product$ProductType[ProductType.SINGLE_PRINT.ordinal()] = 2;
        // Only the two failure statuses are set; every other OrderStatus reads 0.
        $SwitchMap$com$galtedor$domain$model$order$OrderStatus = new int[OrderStatus.values().length];
        $SwitchMap$com$galtedor$domain$model$order$OrderStatus[OrderStatus.PAYMENT_FAILED.ordinal()] = 1;
        $SwitchMap$com$galtedor$domain$model$order$OrderStatus[OrderStatus.ORDER_ALREADY_PAID_FAILED.ordinal()] = 2;
    }
}

/*
 * Gives each ProductType ordinal a case number in two tables with the same content: ALBUM is 1 and
 * SINGLE_PRINT is 2, and unset ordinals stay 0.
 */
package com.galtedor.device.analytics.source;

import com.galtedor.domain.model.product.ProductType;

public final class AnalyticsProductTypeSwitchMap {
    public static final int[] $SwitchMap$com$galtedor$domain$model$product$ProductType = new int[ProductType.values().length];
    public static final int[] $SwitchMap$com$galtedor$domain$model$product$ProductType$;

    static {
        ProductType type = ProductType.ALBUM;
        $SwitchMap$com$galtedor$domain$model$product$ProductType[type.ordinal()] = 1;
        ProductType type1 = ProductType.SINGLE_PRINT;
        $SwitchMap$com$galtedor$domain$model$product$ProductType[type1.ordinal()] = 2;
        // The second table is built only after the first is filled, and it copies the same two
        // assignments by using the cached constants.
        $SwitchMap$com$galtedor$domain$model$product$ProductType$ = new int[ProductType.values().length];
        $SwitchMap$com$galtedor$domain$model$product$ProductType$[type.ordinal()] = 1;
        $SwitchMap$com$galtedor$domain$model$product$ProductType$[type1.ordinal()] = 2;
    }
}

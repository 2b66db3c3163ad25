/*
 * Turns a ProductType into a case number by indexing with its ordinal: ALBUM reads 1, SINGLE_PRINT
 * reads 2, and any constant not set below stays at the default 0.
 */
package com.galtedor.data.repository.galtedor.uploads;

import com.galtedor.domain.model.product.ProductType;

public final class ProductTypeSwitchMap {
    public static final int[] $SwitchMap$com$galtedor$domain$model$product$ProductType = new int[ProductType.values().length];

    static {
        $SwitchMap$com$galtedor$domain$model$product$ProductType[ProductType.ALBUM.ordinal()] = 1;
        $SwitchMap$com$galtedor$domain$model$product$ProductType[ProductType.SINGLE_PRINT.ordinal()] = 2;
    }
}

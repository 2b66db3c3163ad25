/*
 * Converts a ProductType into a case number through its ordinal: ALBUM gives 1, SINGLE_PRINT gives
 * 2, and any other constant gives 0.
 */
package com.galtedor.data.rest.galtedor;

import com.galtedor.domain.model.product.ProductType;

public final class RestProductTypeSwitchMap {
    public static final int[] $SwitchMap$com$galtedor$domain$model$product$ProductType = new int[ProductType.values().length];

    static {
        $SwitchMap$com$galtedor$domain$model$product$ProductType[ProductType.ALBUM.ordinal()] = 1;
        $SwitchMap$com$galtedor$domain$model$product$ProductType[ProductType.SINGLE_PRINT.ordinal()] = 2;
    }
}

/*
 * Looks up a case number for a ProductType through its ordinal, held in two int tables that carry
 * the same entries: ALBUM reads 1 and SINGLE_PRINT reads 2. Any constant this block does not set
 * reads 0, because a new int array starts zeroed.
 */
package com.galtedor.data.repository.galtedor.uploads;

import com.galtedor.domain.model.product.ProductType;

public final class ProductTypeDualSwitchMap {
    public static final int[] $SwitchMap$com$galtedor$domain$model$product$ProductType = new int[ProductType.values().length];
    public static final int[] $SwitchMap$com$galtedor$domain$model$product$ProductType$;

    static {
        ProductType type = ProductType.ALBUM;
        $SwitchMap$com$galtedor$domain$model$product$ProductType[type.ordinal()] = 1;
        ProductType type1 = ProductType.SINGLE_PRINT;
        $SwitchMap$com$galtedor$domain$model$product$ProductType[type1.ordinal()] = 2;
        // The second table is a blank final, so it is created here in the static block. It reuses
        // the cached constants type and type1, which leaves both tables identical.
        $SwitchMap$com$galtedor$domain$model$product$ProductType$ = new int[ProductType.values().length];
        $SwitchMap$com$galtedor$domain$model$product$ProductType$[type.ordinal()] = 1;
        $SwitchMap$com$galtedor$domain$model$product$ProductType$[type1.ordinal()] = 2;
    }
}

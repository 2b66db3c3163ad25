/*
 * Ten separately allocated lookup tables for ProductType, all filled the same way by the static
 * block when the class loads: ALBUM maps to 1, SINGLE_PRINT maps to 2, and every other constant
 * keeps 0. Each table is sized by ProductType.values().length and indexed by ordinal(), so a
 * switch can read table[type.ordinal()] and branch on the result. Because each field holds its own
 * array, a write to one table leaves the other nine unchanged.
 */
package com.galtedor.data.repository.galtedor.product;

import com.galtedor.domain.model.product.ProductType;

public final class ProductTypeSwitchMaps {
    /**
     * This table is allocated at its declaration, while the other nine are allocated inside the
     * static block after it.
     */
    public static final int[] $SwitchMap$com$galtedor$domain$model$product$ProductType = new int[ProductType.values().length];
    public static final int[] $SwitchMap$com$galtedor$domain$model$product$ProductType$;
    public static final int[] $SwitchMap$com$galtedor$domain$model$product$ProductType$$;
    public static final int[] $SwitchMap$com$galtedor$domain$model$product$ProductType$$$;
    public static final int[] $SwitchMap$com$galtedor$domain$model$product$ProductType$$$$;
    public static final int[] $SwitchMap$com$galtedor$domain$model$product$ProductType$$$$$;
    public static final int[] $SwitchMap$com$galtedor$domain$model$product$ProductType$$$$$$;
    public static final int[] $SwitchMap$com$galtedor$domain$model$product$ProductType$$$$$$$;
    public static final int[] $SwitchMap$com$galtedor$domain$model$product$ProductType$$$$$$$$;
    public static final int[] $SwitchMap$com$galtedor$domain$model$product$ProductType$$$$$$$$$;

    static {
        // The constants are kept in type and type1 so that every table below is indexed by the
        // same two ordinals; for example, if ALBUM has ordinal 0, slot 0 of each table holds 1.
        ProductType type = ProductType.ALBUM;
        $SwitchMap$com$galtedor$domain$model$product$ProductType[type.ordinal()] = 1;
        ProductType type1 = ProductType.SINGLE_PRINT;
        $SwitchMap$com$galtedor$domain$model$product$ProductType[type1.ordinal()] = 2;
        // Each following group repeats the same steps: allocate a fresh array of the enum's
        // length, then set ALBUM to 1 and SINGLE_PRINT to 2. A new case number must therefore be
        // added to every table that should carry it.
        $SwitchMap$com$galtedor$domain$model$product$ProductType$ = new int[ProductType.values().length];
        $SwitchMap$com$galtedor$domain$model$product$ProductType$[type.ordinal()] = 1;
        $SwitchMap$com$galtedor$domain$model$product$ProductType$[type1.ordinal()] = 2;
        $SwitchMap$com$galtedor$domain$model$product$ProductType$$ = new int[ProductType.values().length];
        $SwitchMap$com$galtedor$domain$model$product$ProductType$$[type.ordinal()] = 1;
        $SwitchMap$com$galtedor$domain$model$product$ProductType$$[type1.ordinal()] = 2;
        $SwitchMap$com$galtedor$domain$model$product$ProductType$$$ = new int[ProductType.values().length];
        $SwitchMap$com$galtedor$domain$model$product$ProductType$$$[type.ordinal()] = 1;
        $SwitchMap$com$galtedor$domain$model$product$ProductType$$$[type1.ordinal()] = 2;
        $SwitchMap$com$galtedor$domain$model$product$ProductType$$$$ = new int[ProductType.values().length];
        $SwitchMap$com$galtedor$domain$model$product$ProductType$$$$[type.ordinal()] = 1;
        $SwitchMap$com$galtedor$domain$model$product$ProductType$$$$[type1.ordinal()] = 2;
        $SwitchMap$com$galtedor$domain$model$product$ProductType$$$$$ = new int[ProductType.values().length];
        $SwitchMap$com$galtedor$domain$model$product$ProductType$$$$$[type.ordinal()] = 1;
        $SwitchMap$com$galtedor$domain$model$product$ProductType$$$$$[type1.ordinal()] = 2;
        $SwitchMap$com$galtedor$domain$model$product$ProductType$$$$$$ = new int[ProductType.values().length];
        $SwitchMap$com$galtedor$domain$model$product$ProductType$$$$$$[type.ordinal()] = 1;
        $SwitchMap$com$galtedor$domain$model$product$ProductType$$$$$$[type1.ordinal()] = 2;
        $SwitchMap$com$galtedor$domain$model$product$ProductType$$$$$$$ = new int[ProductType.values().length];
        $SwitchMap$com$galtedor$domain$model$product$ProductType$$$$$$$[type.ordinal()] = 1;
        $SwitchMap$com$galtedor$domain$model$product$ProductType$$$$$$$[type1.ordinal()] = 2;
        $SwitchMap$com$galtedor$domain$model$product$ProductType$$$$$$$$ = new int[ProductType.values().length];
        $SwitchMap$com$galtedor$domain$model$product$ProductType$$$$$$$$[type.ordinal()] = 1;
        $SwitchMap$com$galtedor$domain$model$product$ProductType$$$$$$$$[type1.ordinal()] = 2;
        // This is the tenth and last table, and after the next two lines no table is written again
        // in this class.
        $SwitchMap$com$galtedor$domain$model$product$ProductType$$$$$$$$$ = new int[ProductType.values().length];
        $SwitchMap$com$galtedor$domain$model$product$ProductType$$$$$$$$$[type.ordinal()] = 1;
        $SwitchMap$com$galtedor$domain$model$product$ProductType$$$$$$$$$[type1.ordinal()] = 2;
    }
}

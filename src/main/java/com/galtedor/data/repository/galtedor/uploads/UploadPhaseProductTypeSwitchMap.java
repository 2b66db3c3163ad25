/*
 * Builds three ordinal-indexed case tables in one static block: one for ProductUploadPhase and two
 * with identical entries for ProductType. The phases P1_CREATE_OR_UPDATE_PRODUCT,
 * P2_UPLOAD_PHOTOS_TO_S3 and P3_UPDATE_PRODUCT_CONTENT map to 1, 2 and 3 in the order of their
 * prefixes. ALBUM maps to 1 and SINGLE_PRINT to 2 in both product tables.
 */
package com.galtedor.data.repository.galtedor.uploads;

import com.galtedor.domain.model.product.ProductType;
import com.galtedor.ui.screens.home.product.ProductUploadPhase;

public final class UploadPhaseProductTypeSwitchMap {
    public static final int[] $SwitchMap$com$galtedor$ui$screens$home$product$ProductUploadPhase = new int[ProductUploadPhase.values().length];
    public static final int[] $SwitchMap$com$galtedor$domain$model$product$ProductType;
    public static final int[] $SwitchMap$com$galtedor$domain$model$product$ProductType$;

    static {
        // Any phase not listed reads 0, the default for a new int array.
        $SwitchMap$com$galtedor$ui$screens$home$product$ProductUploadPhase[ProductUploadPhase.P1_CREATE_OR_UPDATE_PRODUCT.ordinal()] = 1;
        $SwitchMap$com$galtedor$ui$screens$home$product$ProductUploadPhase[ProductUploadPhase.P2_UPLOAD_PHOTOS_TO_S3.ordinal()] = 2;
        $SwitchMap$com$galtedor$ui$screens$home$product$ProductUploadPhase[ProductUploadPhase.P3_UPDATE_PRODUCT_CONTENT.ordinal()] = 3;
        // Both ProductType tables are blank finals, so the language requires them to be assigned
        // in this block before use. The second copy reuses type and type1 from the first.
        $SwitchMap$com$galtedor$domain$model$product$ProductType = new int[ProductType.values().length];
        ProductType type = ProductType.ALBUM;
        $SwitchMap$com$galtedor$domain$model$product$ProductType[type.ordinal()] = 1;
        ProductType type1 = ProductType.SINGLE_PRINT;
        $SwitchMap$com$galtedor$domain$model$product$ProductType[type1.ordinal()] = 2;
        $SwitchMap$com$galtedor$domain$model$product$ProductType$ = new int[ProductType.values().length];
        $SwitchMap$com$galtedor$domain$model$product$ProductType$[type.ordinal()] = 1;
        $SwitchMap$com$galtedor$domain$model$product$ProductType$[type1.ordinal()] = 2;
    }
}

/*
 * Static lookup tables that turn an enum constant into a small case number. Each array is sized to
 * its enum's values() and indexed by ordinal(), and the static block fills in the numbered
 * constants once, when the class first loads. A switch can then read table[value.ordinal()] and
 * branch on the result. This stays correct if the enum's constants are reordered, because the
 * ordinals are read at load time. Any constant that is not listed keeps the default 0.
 */
package com.galtedor.data.db;

import com.galtedor.domain.model.order.OrderStatus;
import com.galtedor.domain.model.product.ProductType;
import com.galtedor.domain.model.uploads.UploadStatus;
import com.galtedor.ui.screens.home.product.ProductUploadPhase;

public final class DbEnumSwitchMaps {
    /**
     * ALBUM maps to 1 and SINGLE_PRINT maps to 2, and any other ProductType constant reads 0.
     */
    public static final int[] $SwitchMap$com$galtedor$domain$model$product$ProductType = new int[ProductType.values().length];
    /**
     * A second, separately allocated ProductType table with the same contents as the one above, so
     * a write to one does not show up in the other.
     */
    public static final int[] $SwitchMap$com$galtedor$domain$model$product$ProductType$;
    public static final int[] $SwitchMap$com$galtedor$ui$screens$home$product$ProductUploadPhase;
    public static final int[] $SwitchMap$com$galtedor$domain$model$uploads$UploadStatus;
    public static final int[] $SwitchMap$com$galtedor$domain$model$order$OrderStatus;

    static {
        // type and type1 are held in locals so that both ProductType tables are filled from the
        // same two constants.
        ProductType type = ProductType.ALBUM;
        $SwitchMap$com$galtedor$domain$model$product$ProductType[type.ordinal()] = 1;
        ProductType type1 = ProductType.SINGLE_PRINT;
        $SwitchMap$com$galtedor$domain$model$product$ProductType[type1.ordinal()] = 2;
        $SwitchMap$com$galtedor$domain$model$product$ProductType$ = new int[ProductType.values().length];
        $SwitchMap$com$galtedor$domain$model$product$ProductType$[type.ordinal()] = 1;
        $SwitchMap$com$galtedor$domain$model$product$ProductType$[type1.ordinal()] = 2;
        // The three upload phases map to 1, 2 and 3 in P1 to P3 order, so P2_UPLOAD_PHOTOS_TO_S3
        // reads 2.
        $SwitchMap$com$galtedor$ui$screens$home$product$ProductUploadPhase = new int[ProductUploadPhase.values().length];
        $SwitchMap$com$galtedor$ui$screens$home$product$ProductUploadPhase[ProductUploadPhase.P1_CREATE_OR_UPDATE_PRODUCT.ordinal()] = 1;
        $SwitchMap$com$galtedor$ui$screens$home$product$ProductUploadPhase[ProductUploadPhase.P2_UPLOAD_PHOTOS_TO_S3.ordinal()] = 2;
        $SwitchMap$com$galtedor$ui$screens$home$product$ProductUploadPhase[ProductUploadPhase.P3_UPDATE_PRODUCT_CONTENT.ordinal()] = 3;
        // Five UploadStatus constants get 1 through 5, and any status outside these five reads 0.
        $SwitchMap$com$galtedor$domain$model$uploads$UploadStatus = new int[UploadStatus.values().length];
        $SwitchMap$com$galtedor$domain$model$uploads$UploadStatus[UploadStatus.PENDING.ordinal()] = 1;
        $SwitchMap$com$galtedor$domain$model$uploads$UploadStatus[UploadStatus.RUNNING.ordinal()] = 2;
        $SwitchMap$com$galtedor$domain$model$uploads$UploadStatus[UploadStatus.COMPLETE.ordinal()] = 3;
        $SwitchMap$com$galtedor$domain$model$uploads$UploadStatus[UploadStatus.CANCELED.ordinal()] = 4;
        $SwitchMap$com$galtedor$domain$model$uploads$UploadStatus[UploadStatus.FAILED.ordinal()] = 5;
        // Seventeen OrderStatus constants are numbered 1 to 17 in the order listed here, which
        // need not match their ordinals, so DELIVERED reads 5 wherever it sits in the enum. A
        // constant missing from this list reads 0.
        $SwitchMap$com$galtedor$domain$model$order$OrderStatus = new int[OrderStatus.values().length];
        $SwitchMap$com$galtedor$domain$model$order$OrderStatus[OrderStatus.DRAFT_CART.ordinal()] = 1;
        $SwitchMap$com$galtedor$domain$model$order$OrderStatus[OrderStatus.NEW.ordinal()] = 2;
        $SwitchMap$com$galtedor$domain$model$order$OrderStatus[OrderStatus.PROCESSING.ordinal()] = 3;
        $SwitchMap$com$galtedor$domain$model$order$OrderStatus[OrderStatus.SHIPPING.ordinal()] = 4;
        $SwitchMap$com$galtedor$domain$model$order$OrderStatus[OrderStatus.DELIVERED.ordinal()] = 5;
        $SwitchMap$com$galtedor$domain$model$order$OrderStatus[OrderStatus.REFUNDED.ordinal()] = 6;
        $SwitchMap$com$galtedor$domain$model$order$OrderStatus[OrderStatus.CANCELED.ordinal()] = 7;
        $SwitchMap$com$galtedor$domain$model$order$OrderStatus[OrderStatus.RETURN.ordinal()] = 8;
        $SwitchMap$com$galtedor$domain$model$order$OrderStatus[OrderStatus.ONHOLD.ordinal()] = 9;
        $SwitchMap$com$galtedor$domain$model$order$OrderStatus[OrderStatus.READY.ordinal()] = 10;
        $SwitchMap$com$galtedor$domain$model$order$OrderStatus[OrderStatus.CONTACTED.ordinal()] = 11;
        $SwitchMap$com$galtedor$domain$model$order$OrderStatus[OrderStatus.FIXING.ordinal()] = 12;
        $SwitchMap$com$galtedor$domain$model$order$OrderStatus[OrderStatus.PAYMENT_FAILED.ordinal()] = 13;
        $SwitchMap$com$galtedor$domain$model$order$OrderStatus[OrderStatus.ORDER_ALREADY_PAID_FAILED.ordinal()] = 14;
        $SwitchMap$com$galtedor$domain$model$order$OrderStatus[OrderStatus.DRAFT_PAYMENT.ordinal()] = 15;
        $SwitchMap$com$galtedor$domain$model$order$OrderStatus[OrderStatus.DRAFT_ADDRESS.ordinal()] = 16;
        $SwitchMap$com$galtedor$domain$model$order$OrderStatus[OrderStatus.DRAFT_REVIEW.ordinal()] = 17;
    }
}

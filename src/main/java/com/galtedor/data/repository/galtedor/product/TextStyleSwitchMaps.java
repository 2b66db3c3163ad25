/*
 * Maps each TextStyle constant, by ordinal, to a case number set once at class load: BOLD is 1,
 * BOLD_ITALIC 2, ITALIC 3 and NORMAL 4, and any other constant reads 0.
 */
package com.galtedor.data.repository.galtedor.product;

import com.galtedor.domain.model.sticker.TextStyle;

public final class TextStyleSwitchMaps {
    public static final int[] $SwitchMap$com$galtedor$domain$model$sticker$TextStyle = new int[TextStyle.values().length];

    static {
        $SwitchMap$com$galtedor$domain$model$sticker$TextStyle[TextStyle.BOLD.ordinal()] = 1;
        $SwitchMap$com$galtedor$domain$model$sticker$TextStyle[TextStyle.BOLD_ITALIC.ordinal()] = 2;
        $SwitchMap$com$galtedor$domain$model$sticker$TextStyle[TextStyle.ITALIC.ordinal()] = 3;
        $SwitchMap$com$galtedor$domain$model$sticker$TextStyle[TextStyle.NORMAL.ordinal()] = 4;
    }
}

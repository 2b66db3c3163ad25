package com.galtedor.rating.map;

import com.galtedor.domain.rateus.model.Rating;

/**
 * Maps each {@link Rating} constant's ordinal to its case index in a switch.
 */
public final class RatingSwitchMap {
    /**
     * Sized by the enum's constant count. Any constant not assigned below keeps 0, which matches
     * no case label.
     */
    public static final int[] $SwitchMap$com$galtedor$domain$rateus$model$Rating = new int[Rating.values().length];

    static {
        $SwitchMap$com$galtedor$domain$rateus$model$Rating[Rating.LIKE.ordinal()] = 1;
        $SwitchMap$com$galtedor$domain$rateus$model$Rating[Rating.DISLIKE.ordinal()] = 2;
        $SwitchMap$com$galtedor$domain$rateus$model$Rating[Rating.RATED.ordinal()] = 3;
        $SwitchMap$com$galtedor$domain$rateus$model$Rating[Rating.UNKNOWN.ordinal()] = 4;
    }
}

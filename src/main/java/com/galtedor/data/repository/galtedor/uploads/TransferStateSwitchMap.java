/*
 * Turns a TransferState into a case number through its ordinal: COMPLETED is 1, FAILED is 2 and
 * WAITING_FOR_NETWORK is 3.
 */
package com.galtedor.data.repository.galtedor.uploads;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

public final class TransferStateSwitchMap {
    /**
     * The table is sized from values().length, so every ordinal is a valid index. Any state not
     * set in the static block reads 0.
     */
    public static final int[] $SwitchMap$com$amazonaws$mobileconnectors$s3$transferutility$TransferState = new int[TransferState.values().length];

    static {
        $SwitchMap$com$amazonaws$mobileconnectors$s3$transferutility$TransferState[TransferState.COMPLETED.ordinal()] = 1;
        $SwitchMap$com$amazonaws$mobileconnectors$s3$transferutility$TransferState[TransferState.FAILED.ordinal()] = 2;
        $SwitchMap$com$amazonaws$mobileconnectors$s3$transferutility$TransferState[TransferState.WAITING_FOR_NETWORK.ordinal()] = 3;
    }
}

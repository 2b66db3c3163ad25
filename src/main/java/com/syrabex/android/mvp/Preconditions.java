/*
 * Argument checks used by the MVP classes. `checkNotNull` delegates to `Objects.requireNonNull`
 * and returns the argument, while `checkState` throws IllegalStateException with the message's
 * `String.valueOf` text.
 */
package com.syrabex.android.mvp;

import java.util.Objects;

final class Preconditions {

    public static <T> T checkNotNull(T reference) {
        return Objects.requireNonNull(reference);
    }

    public static void checkState(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }
}

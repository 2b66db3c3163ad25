/*
 * Ignores the incoming value and always returns the pair true and null.
 */
package com.galtedor.domain.interactor.product

import io.reactivex.functions.Function

internal object SuccessMapper : Function<Boolean, Pair<Boolean, Throwable?>> {
    override fun apply(t: Boolean): Pair<Boolean, Throwable?> {
        return true to null
    }
}

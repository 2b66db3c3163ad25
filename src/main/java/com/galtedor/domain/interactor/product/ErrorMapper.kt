/*
 * Maps any stream error to a failure pair of false and that throwable.
 */
package com.galtedor.domain.interactor.product

import io.reactivex.functions.Function

internal object ErrorMapper : Function<Throwable, Pair<Boolean, Throwable?>> {
    override fun apply(t: Throwable): Pair<Boolean, Throwable?> {
        return false to t
    }
}

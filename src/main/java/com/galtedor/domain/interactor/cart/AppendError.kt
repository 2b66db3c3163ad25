/*
 * Wraps a Single so success yields (value, null) and failure (null, error).
 */
package com.galtedor.domain.interactor.cart

import io.reactivex.Single

fun <T> Single<T>.appendError(): Single<Pair<T?, Throwable?>> {
    return map<Pair<T?, Throwable?>> { it to null }.onErrorReturn { error -> null to error }
}

package com.galtedor.domain.interactor.cart

import io.reactivex.functions.BiPredicate
import java.io.IOException

// Retries the first attempts unconditionally and any I/O failure afterwards
internal object RetryOnIoErrorPredicate : BiPredicate<Int, Throwable> {
    /**
     * Counts start at 1, so failures 1 and 2 always retry, and later failures retry only when they
     * are IOExceptions.
     */
    override fun test(times: Int, cause: Throwable): Boolean {
        return times < 3 || cause is IOException
    }
}

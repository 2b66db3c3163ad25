package com.galtedor.domain.interactor

import io.reactivex.Single

interface SingleInteractor<T, in P> {

    /**
     * Because P is declared in, an interactor over a parameter supertype can stand in.
     */
    fun execute(params: P): Single<T>

    // Callers also run an interactor by calling it.
    operator fun invoke(params: P): Single<T> = execute(params)
}

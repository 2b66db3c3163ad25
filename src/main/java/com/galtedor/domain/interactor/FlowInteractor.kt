package com.galtedor.domain.interactor

import kotlinx.coroutines.flow.Flow

interface FlowInteractor<T, in P> {

    /**
     * Because P is declared in, an interactor over a parameter supertype can stand in.
     */
    fun execute(params: P): Flow<T>

    // Callers also run an interactor by calling it.
    operator fun invoke(params: P): Flow<T> = execute(params)
}

package com.galtedor.domain.interactor

import io.reactivex.Observable

/**
 * Use case definition with parameter and output specified by parameterized types:
 * takes input of type P and produces output of type T
 */
interface ObservableInteractor<T, in P> {

    /**
     * Because P is declared in, an interactor over a parameter supertype can stand in.
     */
    fun execute(params: P): Observable<T>


    // Callers also run an interactor by calling it.
    operator fun invoke(params: P): Observable<T> = execute(params)
}

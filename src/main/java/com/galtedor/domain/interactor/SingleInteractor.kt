package com.galtedor.domain.interactor

import g.a.j_2

/**
 * Use case definition with parameter and output specified by parameterized types:
 * takes input of type P and produces output of type T
 */
interface SingleInteractor<T, in P> {

    /**
     * Because P is declared in, an interactor over a parameter supertype can stand in.
     */
    fun execute(params: P): j_2<T>

}

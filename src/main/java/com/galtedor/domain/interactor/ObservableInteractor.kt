package com.galtedor.domain.interactor

import g.a.p

interface ObservableInteractor<T, in P> {

    /**
     * Because P is declared in, an interactor over a parameter supertype can stand in.
     */
    fun execute(params: P): p<T>
}

package com.galtedor.ui.screens.base

/**
 * Adds start and stop hooks, which the base screens call from onStart and onStop.
 */
interface MvpPresenter<U : BaseView, S : MvpPresenter.MvpState> : com.syrabex.android.mvp.MvpPresenter<U, S> {

    interface MvpState : com.syrabex.android.mvp.MvpPresenter.ViewState

    fun start()

    fun stop()

}

/*
 * Extends the library presenter with state save and restore, a UI visibility hook, and start and
 * stop, which the base screens call.
 */
package com.galtedor.ui.screens.base

interface MvpPresenter<U : BaseView, S : Any> : com.syrabex.android.mvp.MvpPresenter<U, S> {

    interface MvpState : com.syrabex.android.mvp.MvpPresenter.ViewState

    fun restoreState(state: S?)

    fun saveState(state: S)

    fun onUiVisibilityChanged(visible: Boolean)

    fun start()

    fun stop()

}

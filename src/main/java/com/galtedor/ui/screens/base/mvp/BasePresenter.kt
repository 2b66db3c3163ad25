/*
 * Extends the library presenter contract with start/stop hooks and a State marker.
 */
package com.galtedor.ui.screens.base.mvp

import com.syrabex.android.mvp.MvpPresenter

interface BasePresenter<U : ViewContract, S : Any> : MvpPresenter<U, S> {
    fun start()

    fun stop()

    interface State : MvpPresenter.ViewState
}

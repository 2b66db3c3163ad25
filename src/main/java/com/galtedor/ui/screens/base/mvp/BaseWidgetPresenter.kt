/*
 * Presenter base in which every lifecycle and view-state hook is a no-op, so subclasses override
 * only the ones they use.
 */
package com.galtedor.ui.screens.base.mvp

import com.syrabex.android.mvp.AbstractMvpPresenter

abstract class BaseWidgetPresenter<U : ViewContract, S : Any> : AbstractMvpPresenter<U, S>(), BasePresenter<U, S> {
    override fun start() {
        // do nothing
    }

    override fun stop() {
        // do nothing
    }

    /**
     * Gives null when hasUi() is false, without calling requireUi().
     */
    protected fun getViewOrNull() = if (hasUi()) requireUi() else null

    override fun setChangingConfig(changingConfig: Boolean) {
        // do nothing
    }

    override fun saveViewState(state: S) {
        // do nothing
    }

    override fun restoreViewState(state: S?) {
        // do nothing
    }
}

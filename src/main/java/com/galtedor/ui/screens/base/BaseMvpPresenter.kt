/*
 * Extends the syrabex BasePresenter with a typed router and with coroutine launchers tied to the
 * attached UI's lifecycle. Jobs run in the UI's lifecycleScope, and uncaught exceptions go to
 * LoggingExceptionHandler, which logs them. State and visibility hooks are no-ops by default. The
 * delegate's restoreViewState and saveViewState calls are forwarded to restoreState and saveState.
 */
package com.galtedor.ui.screens.base

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenCreated
import androidx.lifecycle.whenResumed
import com.galtedor.core.log.LogManager
import com.syrabex.android.mvp.BasePresenter
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

abstract class BaseMvpPresenter<U : BaseView, S : Any, R : Router>(
    @get:JvmName("router") protected val router: R
) : BasePresenter<U, S>(), MvpPresenter<U, S>, KoinComponent {

    private class LoggingExceptionHandler(private val presenter: BaseMvpPresenter<*, *, *>) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Reads the presenter's logger when an exception occurs, not when the handler is
            // built.
            presenter.logger.error(exception, "Uncaught Exception")
        }
    }

    private val logger = LogManager.instance.get("Coroutines extensions")

    private val exceptionHandler: CoroutineExceptionHandler =
        LoggingExceptionHandler(this)

    /**
     * Null when no UI is attached, for code that must not throw the way ui, view and requireUi do.
     */
    protected val attachedView: U?
        get() = if (hasUi()) requireUi() else null

    /**
     * The attached UI, read as ui or view; like requireUi(), throws when no UI is attached.
     */
    protected val ui: U
        get() = requireUi()
    protected val view: U
        get() = requireUi()

    // Subclasses read the router either as router or through getRouter().
    protected fun getRouter(): R {
        return router
    }

    protected fun launchWhenUiCreated(block: suspend CoroutineScope.() -> Unit): Job {
        // requireUi is read twice: once here to choose the lifecycleScope, which throws if no UI
        // is attached, and again when the coroutine starts.
        return requireUi().run {
            lifecycleScope.launch(exceptionHandler) {
                // whenCreated holds the block until the lifecycle is at least CREATED and pauses
                // it while the lifecycle is below that state.
                requireUi().lifecycle.whenCreated(block)
            }
        }
    }

    protected fun launchWhenUiResumed(block: suspend CoroutineScope.() -> Unit): Job {
        return requireUi().run {
            lifecycleScope.launch(exceptionHandler) {
                // Like launchWhenUiCreated, but the block only runs while the UI is at least
                // RESUMED.
                requireUi().lifecycle.whenResumed(block)
            }
        }
    }

    /**
     * Empty by default, so a presenter without saved state can ignore a null or stored state.
     */
    override fun restoreState(state: S?) {}

    // The delegates speak the syrabex names; these hand their calls to the hooks above and below.
    override fun restoreViewState(state: S?) = restoreState(state)

    override fun saveViewState(state: S) = saveState(state)

    override fun setChangingConfig(changingConfig: Boolean) {}

    override fun saveState(state: S) {}

    override fun onUiVisibilityChanged(visible: Boolean) {}

    override fun start() {}

    override fun stop() {}

}

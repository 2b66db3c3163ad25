/*
 * Connects a FrameLayout-based custom view to its presenter through a library delegate. The
 * presenter is created when the view is constructed. It is started on every window attach and
 * stopped on every detach. The delegate also wraps the view's saved instance state.
 */
package com.galtedor.ui.screens.base.mvp

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.FrameLayout
import com.syrabex.android.mvp.MvpViewDelegate
import com.syrabex.android.mvp.ViewStateStorage

abstract class BaseMvpView<U : ViewContract, S : Any, P : BasePresenter<U, S>>
@JvmOverloads
constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), MvpViewDelegate.ViewDelegateHost<U, S, P>, ViewContract {

    /**
     * createViewState() runs from this superclass initializer, before any subclass constructor
     * body, so an override must not read subclass properties.
     */
    @Suppress("LeakingThis")
    private val mvpDelegate: MvpViewDelegate<U, S, P> = MvpViewDelegate(this, createViewState())
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow.
     */
    private var attached = false

    /**
     * This runs after mvpDelegate is assigned, because Kotlin runs initializers and init blocks in
     * declaration order.
     */
    init {
        mvpDelegate.createPresenter()
    }

    protected abstract fun createViewState(): ViewStateStorage<S>

    abstract override fun getUi(): U

    protected val presenter: P
        get() = mvpDelegate.presenter

    protected open fun startPresenter() {
        presenter.start()
    }

    protected fun isAttached(): Boolean = attached

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        // The delegate restores view state before startPresenter, so an overridden startPresenter
        // runs after that restore.
        mvpDelegate.restoreViewState()
        startPresenter()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
        // The presenter is stopped before the delegate's detachView call.
        stopPresenter()
        mvpDelegate.detachView()
    }

    protected open fun stopPresenter() {
        presenter.stop()
    }

    /**
     * The superclass state is passed through the delegate, and onRestoreInstanceState hands super
     * whatever the delegate's restoreInstanceState returns.
     */
    override fun onSaveInstanceState(): Parcelable =
        mvpDelegate.saveInstanceState(super.onSaveInstanceState())

    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(mvpDelegate.restoreInstanceState(state))
    }
}

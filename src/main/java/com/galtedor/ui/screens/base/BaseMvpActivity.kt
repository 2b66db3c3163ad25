/*
 * Activity base that builds an MvpDelegate from the subclass's ViewStateStorage in onCreate. It
 * forwards creation, state restore, state save, stop and destroy to that delegate, and starts and
 * stops the presenter together with the activity.
 */
package com.galtedor.ui.screens.base

import android.os.Bundle
import com.galtedor.ui.screens.dialog.SimpleDialogFragment
import com.galtedor.ui.utils.show
import com.syrabex.android.mvp.MvpDelegate
import com.syrabex.android.mvp.ViewStateStorage

abstract class BaseMvpActivity<U : BaseView, S : Any, P : MvpPresenter<U, S>> :
    BaseActivity(), MvpDelegate.MvpDelegateHost<U, S, P>, BaseView, DialogDisplayer {

    private var mvpDelegate: MvpDelegate<U, S, P>? = null

    override fun showDialog(title: String?, message: String?, positiveButton: String?, negativeButton: String?, tag: String) {
        val dialogFragment = SimpleDialogFragment.create(title, message, positiveButton, negativeButton)
        show(dialogFragment, tag)
    }

    override fun showError(
        errorType: BaseMvpContract.ErrorType,
        flags: Int,
        message: String?,
        error: Throwable?,
        vararg args: Any
    ) {
        // This activity acts as both the host and the view for the error dialog.
        ErrorDialogHelper.showError(this, this, errorType, flags, message, error, *args)
    }

    /**
     * Throws if read before onCreate has built the delegate.
     */
    protected val presenter: P
        get() = mvpDelegate!!.presenter

    protected abstract fun createMvpFactory(): ViewStateStorage<S>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpDelegate = MvpDelegate(this, createMvpFactory())
        mvpDelegate!!.create(savedInstanceState)

    }

    override fun onDestroy() {
        super.onDestroy()
        mvpDelegate!!.destroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // onPostCreate runs after onStart, so the presenter has already been started by the time
        // state is restored.
        mvpDelegate!!.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mvpDelegate!!.saveState(outState)
    }

    override fun onStart() {
        super.onStart()

        // The delegate is told before the presenter starts.
        mvpDelegate!!.finishSaving()

        presenter.start()

    }

    override fun onStop() {
        super.onStop()

        mvpDelegate!!.start()

        presenter.stop()
    }
}

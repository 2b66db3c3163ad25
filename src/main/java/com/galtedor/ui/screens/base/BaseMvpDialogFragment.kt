/*
 * Dialog fragment base that builds a FragmentMvpDelegate in onCreate and forwards the fragment's
 * later lifecycle callbacks to it. The presenter starts in onStart and stops in onStop. Errors go
 * to ErrorDialogHelper with the activity as host, while simple dialogs are added through this
 * fragment's child fragment manager.
 */
package com.galtedor.ui.screens.base

import android.os.Bundle
import com.galtedor.ui.screens.dialog.AnalyticsDialogFragment
import com.galtedor.ui.screens.dialog.SimpleDialogFragment
import com.galtedor.ui.utils.showDialog
import com.syrabex.android.mvp.FragmentMvpDelegate
import com.syrabex.android.mvp.ViewStateStorage

abstract class BaseMvpDialogFragment<U : BaseView, S : Any, P : MvpPresenter<U, S>> :
    AnalyticsDialogFragment(),
    FragmentMvpDelegate.FragmentHost<U, S, P>, BaseView, DialogDisplayer {

    private var mvpDelegate: FragmentMvpDelegate<U, S, P>? = null

    override fun showError(
        errorType: BaseMvpContract.ErrorType,
        flags: Int,
        message: String?,
        error: Throwable?,
        vararg args: Any
    ) {
        // requireActivity throws if called while the fragment is detached.
        ErrorDialogHelper.showError(requireActivity(), this, errorType, flags, message, error, *args)
    }

    override fun showDialog(
        title: String?,
        message: String?,
        positiveButton: String?,
        negativeButton: String?,
        tag: String
    ) {
        val dialogFragment = SimpleDialogFragment.create(title, message, positiveButton, negativeButton)
        // The child fragment manager ties the dialog to this fragment rather than to the activity.
        childFragmentManager.showDialog(dialog = dialogFragment, tag = tag)
    }

    /**
     * Throws if read before onCreate has built the delegate.
     */
    protected val presenter: P
        get() = mvpDelegate!!.presenter

    protected abstract fun createMvpFactory(): ViewStateStorage<S>

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Saved state reaches the delegate here, once the host activity's creation has finished.
        mvpDelegate!!.onResume(savedInstanceState)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpDelegate = FragmentMvpDelegate(this, createMvpFactory())
        mvpDelegate!!.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()

        mvpDelegate!!.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mvpDelegate!!.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        mvpDelegate!!.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // The delegate is told before the presenter starts.
        mvpDelegate!!.onStart()

        presenter.start()
    }

    override fun onStop() {
        super.onStop()
        mvpDelegate!!.onDestroy()

        presenter.stop()
    }

}

/*
 * MVP base built on AnalyticsScreen. onCreate wraps the storage from createMvpFactory, which is
 * empty by default, in a FragmentMvpDelegate. Later lifecycle callbacks are forwarded to that
 * delegate, while onStart and onStop start and stop the presenter. The view is inflated from
 * layoutRes. It also shows non-cancelable simple dialogs through the child fragment manager and
 * keeps one weakly held progress dialog that is reused between show calls.
 */
package com.galtedor.ui.screens.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.galtedor.ui.screens.dialog.ProgressDialog
import com.galtedor.ui.screens.dialog.SimpleDialogFragment
import com.galtedor.ui.utils.showDialog
import com.syrabex.android.mvp.EmptyViewStateStorage
import com.syrabex.android.mvp.FragmentMvpDelegate
import com.syrabex.android.mvp.ViewStateStorage
import java.lang.ref.WeakReference

abstract class BaseMvpFragment<U : BaseView, S : Any, P : MvpPresenter<U, S>> :
    AnalyticsScreen(),
    FragmentMvpDelegate.FragmentHost<U, S, P>, BaseView, DialogDisplayer {

    private var mvpDelegate: FragmentMvpDelegate<U, S, P>? = null
    private var started = false

    /**
     * Held weakly, so a collected dialog makes showProgressDialog create a fresh one.
     */
    private var dialogRef = WeakReference<ProgressDialog>(null)

    override fun showError(
        errorType: BaseMvpContract.ErrorType,
        flags: Int,
        message: String?,
        error: Throwable?,
        vararg args: Any
    ) {
        ErrorDialogHelper.showError(requireActivity(), this, errorType, flags, message, error, *args)
    }


    override fun showDialog(title: String?, message: String?, positiveButton: String?, negativeButton: String?, tag: String) {
        val dialogFragment = SimpleDialogFragment.create(title, message, positiveButton, negativeButton)
        // The user cannot dismiss it with the back button or an outside touch.
        dialogFragment.isCancelable = false
        childFragmentManager.showDialog(dialog = dialogFragment, tag = tag)
    }

    /**
     * Gives an opaque dialog that cannot be cancelled, since showProgress passes false for both
     * flags.
     */
    open fun showLoading(show: Boolean) {
        showProgress(show, false)
    }

    protected open fun createMvpFactory(): ViewStateStorage<S> {
        return EmptyViewStateStorage<S>()
    }

    @LayoutRes
    protected open val layoutRes: Int? = null

    protected val presenter: P
        get() = mvpDelegate!!.presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val storage = createMvpFactory()
        mvpDelegate = FragmentMvpDelegate(this, storage)
        mvpDelegate!!.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With layoutRes null no view is created, so onViewCreated never runs and neither the
        // delegate's onResume nor the toolbar setup happens.
        return layoutRes?.let { inflater.inflate(it, container, false) }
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

        started = true

        mvpDelegate!!.onStart()

        presenter.start()
    }

    override fun onStop() {
        super.onStop()

        started = false

        mvpDelegate!!.onDestroy()
        presenter.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved state reaches the delegate here, after the view exists.
        mvpDelegate!!.onResume(savedInstanceState)
    }

    open fun showProgress(show: Boolean, isCancelable: Boolean) {
        // One flag drives both settings: showProgress(true, true) gives a cancelable transparent
        // dialog, and showProgress(true, false) gives an opaque one that cannot be cancelled.
        showProgressDialog(show, isCancelable, isCancelable)
    }

    open fun showProgressDialog(show: Boolean, isCancelable: Boolean, transparent: Boolean) {
        if (show) {
            // Reuses the dialog if it is still referenced; otherwise creates one and remembers it
            // weakly.
            val dialog = dialogRef.get() ?: ProgressDialog(requireContext(), show, isCancelable).also {
                dialogRef = WeakReference(it)
            }
            dialog.setCancelable(isCancelable)
            dialog.setTransparent(transparent)
            // Repeated show calls on a visible dialog only update its cancelable and transparency
            // settings.
            if (!dialog.isShowing) {
                dialog.show()
            }
        } else {
            // Does nothing when no dialog was created or it has been collected.
            dialogRef.get()?.dismiss()
        }
    }

}

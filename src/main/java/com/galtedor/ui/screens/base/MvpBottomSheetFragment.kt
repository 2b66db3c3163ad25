/*
 * Base bottom sheet that hosts an MVP presenter through FragmentMvpDelegate and forwards fragment
 * lifecycle callbacks to the delegate. The delegate, and with it the presenter, exists only from
 * onCreate onward. The presenter is started in onStart and stopped in onStop. The sheet also shows
 * errors and simple dialogs, and can force itself fully open.
 */
package com.galtedor.ui.screens.base

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.galtedor.ui.screens.dialog.SimpleDialogFragment
import com.galtedor.ui.utils.showDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.syrabex.android.mvp.FragmentMvpDelegate
import com.syrabex.android.mvp.FragmentMvpDelegate.FragmentHost
import com.syrabex.android.mvp.ViewStateStorage
import com.galtedor.R

abstract class MvpBottomSheetFragment<U : BaseView, S : Any, P : MvpPresenter<U, S>>
    : ScreenBottomSheet(), FragmentHost<U, S, P>, BaseView, DialogDisplayer {
    /**
     * Null until onCreate, and every use below unwraps it with !!, so lifecycle calls before
     * onCreate throw.
     */
    private var mvpDelegate: FragmentMvpDelegate<U, S, P>? = null
    protected val presenter: P
        get() = mvpDelegate!!.presenter

    /**
     * Called on every onCreate, including re-creation after a configuration change, to supply the
     * storage the delegate keeps view state in.
     */
    protected abstract fun createViewState(): ViewStateStorage<S>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpDelegate = FragmentMvpDelegate(this, createViewState())
        mvpDelegate!!.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mvpDelegate!!.onResume(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mvpDelegate!!.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        mvpDelegate!!.onStart()
        // Runs after the delegate's onStart, so the presenter starts once the delegate has handled
        // the start.
        presenter.start()
    }

    override fun onStop() {
        super.onStop()
        mvpDelegate!!.onDestroy()
        presenter.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mvpDelegate!!.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        mvpDelegate!!.onPause()
    }

    override fun showError(
        errorType: BaseMvpContract.ErrorType,
        flags: Int,
        message: String?,
        error: Throwable?,
        vararg args: Any
    ) {
        // Error display is left to ErrorDialogHelper, given the host activity and this fragment as
        // the displayer.
        ErrorDialogHelper.showError(requireActivity(), this, errorType, flags, message, error, *args)
    }

    /**
     * Shown through the child fragment manager, so the dialog belongs to this sheet; the tag
     * identifies it there.
     */
    override fun showDialog(
        title: String?, message: String?, positiveButton: String?, negativeButton: String?, tag: String
    ) = childFragmentManager.showDialog(
        SimpleDialogFragment.create(title, message, positiveButton, negativeButton),
        tag
    )

    protected fun expandBottomSheet() {
        // Needs the dialog to be shown with its material sheet container present; if the dialog is
        // null or the view is missing, the cast throws. STATE_EXPANDED opens the sheet fully, not
        // at its peek height.
        with(dialog?.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout) {
            BottomSheetBehavior.from(this).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}

/*
 * Bottom-sheet MVP fragment that creates its view binding during setupDialog and uses the binding
 * root as the dialog's content. The binding exists only until onDestroyView; requireBinding and
 * binding throw NullPointerException outside that span.
 */
package com.galtedor.ui.screens.base

import android.annotation.SuppressLint
import android.app.Dialog
import androidx.annotation.CallSuper
import androidx.viewbinding.ViewBinding

abstract class ViewBindingDialogFragment<V : ViewBinding, U : BaseView, S : Any, P : MvpPresenter<U, S>>
    : MvpBottomSheetFragment<U, S, P>() {

    protected abstract fun createBinding(): V

    private var viewBinding: V? = null
    protected fun requireBinding(): V {
        return viewBinding!!
    }

    // Screens read the binding either as binding or through requireBinding().
    protected val binding: V
        get() = requireBinding()

    override fun onDestroyView() {
        viewBinding = null
        super.onDestroyView()
    }

    @SuppressLint("RestrictedApi")
    @CallSuper
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // super runs first so the dialog is configured before its content is set to the binding
        // root.
        viewBinding = createBinding()
        dialog.setContentView(requireBinding().root)
    }
}

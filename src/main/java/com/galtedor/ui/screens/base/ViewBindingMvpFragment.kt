/*
 * Dialog-fragment MVP base that builds a view binding in onCreateView and returns its root as the
 * fragment view. The binding is held from onCreateView until onDestroyView; requireBinding and
 * binding throw NullPointerException outside that span.
 */
package com.galtedor.ui.screens.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.viewbinding.ViewBinding

abstract class ViewBindingMvpFragment<V : ViewBinding, U : BaseView, S : Any, P : MvpPresenter<U, S>>
    : BaseMvpDialogFragment<U, S, P>() {

    protected abstract fun createBinding(): V

    private var viewBinding: V? = null
    protected fun requireBinding(): V {
        return viewBinding!!
    }

    // Screens read the binding either as binding or through requireBinding().
    protected val binding: V
        get() = requireBinding()

    @CallSuper
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            viewBinding = createBinding()

            // super.onCreateView still runs, but this return inside apply replaces its result with
            // the binding root.
            return requireBinding().root
        }
    }

    override fun onDestroyView() {
        viewBinding = null
        super.onDestroyView()
    }
}

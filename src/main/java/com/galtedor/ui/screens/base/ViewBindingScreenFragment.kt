/*
 * Screen fragment base that creates its view binding in onCreateView and returns the binding root
 * in place of the view super produced. The binding lives until onDestroyView, and requireBinding
 * and binding throw NullPointerException outside that span.
 */
package com.galtedor.ui.screens.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class ViewBindingScreenFragment<V : ViewBinding, U : BaseView, S : Any, P : MvpPresenter<U, S>>
    : BaseMvpFragment<U, S, P>() {

    protected abstract fun createBinding(): V

    private var viewBinding: V? = null
    protected fun requireBinding(): V = viewBinding!!

    // Screens read the binding either as binding or through requireBinding().
    protected val binding: V
        get() = requireBinding()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            viewBinding = createBinding()

            return requireBinding().root
        }
    }

    override fun onDestroyView() {
        // The binding is cleared before super, so any later access fails at once rather than
        // touching stale views.
        viewBinding = null
        super.onDestroyView()
    }
}

package com.galtedor.ui.screens.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class ViewBindingViewHolder<out V : ViewBinding>(
    private val viewBinding: V
) : RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * Unlike the fragment bases, this never fails, because the binding is fixed at construction.
     */
    protected fun requireBinding(): V {
        return viewBinding
    }

    // Holders read the binding either as binding or through requireBinding().
    protected val binding: V
        get() = viewBinding
}

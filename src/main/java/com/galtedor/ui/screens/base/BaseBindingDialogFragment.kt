package com.galtedor.ui.screens.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/**
 * Dialog fragment whose content is a view binding, inflated for each new view.
 */
abstract class BaseBindingDialogFragment<VB : ViewBinding> : DialogFragment() {

    private var binding: VB? = null

    /**
     * Valid between onCreateView and onDestroyView.
     */
    protected val contentViewBinding: VB
        get() = binding!!

    protected abstract fun inflateBinding(): VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflateBinding()
        return contentViewBinding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}

/*
 * View contract shared by the MVP screens here: a lifecycle owner and view-model store owner that
 * also handles errors.
 */
package com.galtedor.ui.screens.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

interface BaseView : com.syrabex.android.mvp.MvpView, LifecycleOwner, ViewModelStoreOwner {

    /**
     * Used to customize error handling behavior
     */
    fun showError(
        errorType: BaseMvpContract.ErrorType,
        flags: Int,
        message: String?,
        error: Throwable?,
        vararg args: Any
    )

}

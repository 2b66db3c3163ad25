/*
 * Declares what a pre-work progress presenter answers to: starting autofill, reporting whether
 * analysis runs, and driving the step texts, progress, back button and completion.
 */
package com.galtedor.ui.screens.home.product.autofill

import com.galtedor.ui.screens.base.MvpPresenter

/**
 * The fragment-side calls driven by the pre-work progress flow.
 */
interface ProductPreWorkPresenterContract : MvpPresenter<ProductPreWorkProgressView, Any> {
    fun onStartAutofill()
    fun isAnalyzing(): Boolean
    fun setBackButtonEnabled(enabled: Boolean)
    fun setProgressIndicatorVisible(visible: Boolean)
    fun showAutofillCompleted()
    fun showStepTitle(step: ProductPreWorkCreationStep)
    fun showStepDescription(step: ProductPreWorkCreationStep)
    fun navigateBack()
}

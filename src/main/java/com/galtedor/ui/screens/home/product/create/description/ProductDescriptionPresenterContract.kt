package com.galtedor.ui.screens.home.product.create.description

import com.galtedor.ui.screens.base.MvpPresenter

/**
 * Events that the view forwards to its presenter. None returns a value; their effects go through
 * the view or the router.
 */
interface ProductDescriptionPresenterContract : MvpPresenter<ProductDescriptionView, Any> {

    /**
     * Called when the switch state changes.
     */
    fun onSwitchChanged(isChecked: Boolean)

    /**
     * Called when the user moves on to the next step.
     */
    fun onNextClicked()

    /**
     * Called when the user navigates back.
     */
    fun onBackClicked()

    /**
     * Called when the user asks for help.
     */
    fun onHelpClicked()
}

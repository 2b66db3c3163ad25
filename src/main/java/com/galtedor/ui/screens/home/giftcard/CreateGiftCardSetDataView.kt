package com.galtedor.ui.screens.home.giftcard

import com.galtedor.ui.screens.base.BaseView

interface CreateGiftCardSetDataView : BaseView {

    /**
     * False while a required field is empty.
     */
    fun isInputValid(): Boolean

    fun showNameError(show: Boolean)

    /**
     * Finds the hosting gift card fragment, whose graph owns the shared view model.
     */
    fun <T : Any> resolveComponent(clazz: Class<T>): T?
}

package com.galtedor.ui.screens.home.giftcard

import com.galtedor.ui.screens.base.MvpPresenter

interface CreateGiftCardMainContract : MvpPresenter<CreateGiftCardMainView, Any> {

    /**
     * True when the presenter handled the back press itself.
     */
    fun onBackPressed(): Boolean

    fun onNextClicked()
}

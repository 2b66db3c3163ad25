package com.galtedor.ui.screens.home

import com.galtedor.ui.screens.base.BaseView

/**
 * View of the contact screen.
 */
interface HomeMvpView : BaseView {
    fun isPresenterLoggedIn(): Boolean
}

/*
 * Presenter contract for the terms screen, adding the up-button handler.
 */
package com.galtedor.ui.screens.home.termsandconditions

import com.galtedor.ui.screens.base.MvpPresenter

interface TermsAndConditionsPresenter : MvpPresenter<TermsAndConditionsView, Any> {

    fun isAccepted(): Boolean

}

/*
 * Presenter contract adding the flag the fragment reads on up navigation.
 */
package com.galtedor.ui.screens.home.privacypolicy

import com.galtedor.ui.screens.base.MvpPresenter

interface PrivacyPolicyPresenterContract : MvpPresenter<PrivacyPolicyView, Any> {
    val isPolicyAccepted: Boolean
}

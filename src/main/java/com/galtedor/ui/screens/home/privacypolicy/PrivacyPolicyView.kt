/*
 * View contract letting the presenter ask for a policy URL to be displayed.
 */
package com.galtedor.ui.screens.home.privacypolicy

import com.galtedor.ui.screens.base.BaseView

interface PrivacyPolicyView : BaseView {
    fun showPolicy(fileName: String)
}

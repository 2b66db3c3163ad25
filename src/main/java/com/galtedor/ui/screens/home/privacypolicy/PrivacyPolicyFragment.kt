/*
 * Screen that shows the bundled privacy policy in a WebView, built on the base MVP fragment with
 * an up button and a screen analytics event; its presenter picks the page and handles up presses.
 */
package com.galtedor.ui.screens.home.privacypolicy

import com.galtedor.R
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.ui.screens.base.BaseMvpFragment
import com.galtedor.ui.screens.home.HomeRouter
import kotlinx.android.synthetic.main.fragment_privacy_policy.*

class PrivacyPolicyFragment : BaseMvpFragment<PrivacyPolicyView, Any, PrivacyPolicyPresenterContract>(), PrivacyPolicyView {

    override val layoutRes: Int? = R.layout.fragment_privacy_policy
    override val isDisplayHomeAsUp: Boolean? = true
    override val analyticsEvent: ScreenAnalyticEvent? = ScreenAnalyticEvent.POLICY

    // Casts the host activity to HomeRouter, so hosting this fragment in any other activity throws
    // ClassCastException.
    override fun createPresenter(): PrivacyPolicyPresenter = PrivacyPolicyPresenter(activity as HomeRouter)

    override fun getUi(): PrivacyPolicyFragment = this

    override fun updateActionBarTexts() {
        createListener(null)?.onValueSelected(getString(R.string.app_name_plus_big_space))
    }

    override fun showPolicy(fileName: String) {
        webView.loadUrl(fileName)
    }

    // Reading isPolicyAccepted makes the presenter navigate up through the router, and that
    // navigation's result becomes this return value.
    override fun onHomeAsUpClicked(): Boolean = presenter.isPolicyAccepted
}

/*
 * Shows the terms of use in a WebView. The presenter chooses the page in start, and the fragment
 * loads it through loadFile. The up button is handed to the presenter, whose result comes from the
 * navigateUp method of the activity's HomeRouter.
 */
package com.galtedor.ui.screens.home.termsandconditions

import android.webkit.WebView
import com.galtedor.R
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.ui.screens.base.BaseMvpFragment
import com.galtedor.ui.screens.home.HomeRouter

class TermsAndConditionsFragment : BaseMvpFragment<TermsAndConditionsView, Any, TermsAndConditionsPresenter>(), TermsAndConditionsView {

    private val screenAnalyticEvent = ScreenAnalyticEvent.TERMS_AND_CONDITIONS

    override val analyticsEvent: ScreenAnalyticEvent?
        get() = screenAnalyticEvent

    override val layoutRes: Int? = R.layout.fragment_terms_and_conditions

    override val isDisplayHomeAsUp: Boolean? = true

    override fun getUi(): TermsAndConditionsView {
        return getSelf()
    }

    override fun updateActionBarTexts() {
        // The listener may be null, in which case the title is not set.
        createListener(null)?.apply { onValueSelected(getString(R.string.lbl_title_settings_about_app)) }
    }

    fun getSelf(): TermsAndConditionsFragment {
        return this
    }

    override fun onHomeAsUpClicked(): Boolean {
        return presenter.isAccepted()
    }

    override fun loadFile(fileName: String) {
        // The argument goes to loadUrl as a URL, not as a plain file name.
        requireView().findViewById<WebView>(R.id.webView).loadUrl(fileName)
    }

    override fun createPresenter(): TermsAndConditionsPresenterImpl {
        return TermsAndConditionsPresenterImpl(activity as HomeRouter)
    }
}

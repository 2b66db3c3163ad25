package com.galtedor.ui.screens.home.about

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.galtedor.R
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.ui.screens.base.BaseMvpFragment
import com.galtedor.ui.screens.home.HomeRouter
import kotlinx.android.synthetic.main.fragment_about.*

class AboutFragment : BaseMvpFragment<AboutView, Any, AboutPresenter>(), AboutView {

    private val layoutId: Int = R.layout.fragment_about

    private val toolbarVisible: Boolean = true

    override val layoutRes: Int? get() = layoutId

    override val isDisplayHomeAsUp: Boolean? get() = toolbarVisible

    override val analyticsEvent: ScreenAnalyticEvent = ScreenAnalyticEvent.ABOUT

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
    }


    // The hosting activity must implement HomeRouter, or this cast throws ClassCastException when
    // the presenter is created.
    override fun createPresenter(): AboutPresenterImpl {
        return AboutPresenterImpl(activity as HomeRouter)
    }

    override fun getUi(): AboutFragment {
        return this
    }

    private fun requestCopyright() =
            presenterOf(this).loadCopyright()

    private fun bindPrivacyPolicyClick() =
            mpi_privacy_policy.setOnClickListener { presenterOf(this).openPrivacyPolicy() }


    // Each of the five items calls its own presenter method, which ends in openUrl with a URL read
    // from string resources.
    private fun bindSocialClicks() {
        mpi_facebook.setOnClickListener { presenterOf(this).openFacebook() }
        mpi_instagram.setOnClickListener { presenterOf(this).openInstagram() }
        mpi_twitter.setOnClickListener { presenterOf(this).openTwitter() }
        mpi_youtube.setOnClickListener { presenterOf(this).openYoutube() }
        mpi_website.setOnClickListener { presenterOf(this).openWebsite() }
    }

    private fun bindTermsOfUseClick() =
            mpi_terms_of_use.setOnClickListener {  presenterOf(this).openTermsOfUse() }

    companion object {

        private fun presenterOf(view: AboutFragment) = view.presenter
    }

    private fun requestVersion() =
            presenter.loadVersion()

    private fun setUpViews() {
        requestCopyright()
        bindTermsOfUseClick()
        bindPrivacyPolicyClick()
        bindSocialClicks()
        requestVersion()
    }

    override fun showCopyright(copy: String) {
        copyrightTextView.text = copy
    }

    override fun showVersion(version: String) {
        versionTextView.text = version
    }

    // requireContext throws if the fragment is no longer attached, so this only works while the
    // screen is shown.
    override fun openUrl(url: String) {
        val tabsIntent: CustomTabsIntent = CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                .build()
        tabsIntent.launchUrl(requireContext(), Uri.parse(url))
    }

    override fun updateActionBarTexts() {
        createListener(null)?.onValueSelected("")
    }

    // AboutPresenterImpl's isSignedIn returns the router's navigateUp result, so Up handling
    // reports what navigation did.
    override fun onHomeAsUpClicked(): Boolean = presenter
            .isSignedIn()

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

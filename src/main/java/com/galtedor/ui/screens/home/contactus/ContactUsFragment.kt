/*
 * Shows a contact menu whose items hand off to the home presenter to call a phone, send an email,
 * open a URL or open chat support, and ties the app bar to the page's scroll view. The presenter
 * is built from the app-wide account and the hosting activity acting as HomeRouter, and the
 * fragment serves as its own MVP view. Click listeners and the app-bar link are attached in
 * onViewCreated, after the base class has handled view creation.
 */
package com.galtedor.ui.screens.home.contactus

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import com.galtedor.App
import com.galtedor.R
import com.galtedor.binding.MenuScreenBinding
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.ui.screens.base.MvpPresenter
import com.galtedor.ui.screens.base.ViewBindingScreenFragment
import com.galtedor.ui.screens.home.HomeMvpPresenter
import com.galtedor.ui.screens.home.HomeMvpView
import com.galtedor.ui.screens.home.HomePresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.linkAppBarToScroll

class ContactUsFragment :
    ViewBindingScreenFragment<MenuScreenBinding, HomeMvpView, MvpPresenter.MvpState, HomeMvpPresenter>(),
    HomeMvpView {
    override val analyticsEvent: ScreenAnalyticEvent? = ScreenAnalyticEvent.CONTACT_US

    override val isDisplayHomeAsUp: Boolean? = true

    @StringRes
    override val titleRes: Int? = R.string.contact_us

    /**
     * The host activity must implement HomeRouter, otherwise the cast throws when the presenter is
     * created.
     */
    override fun createPresenter(): HomeMvpPresenter {
        val account = App.instance.account
        val router = activity as HomeRouter
        return HomePresenter(account, router)
    }

    override fun getUi(): HomeMvpView = this

    override fun createBinding() = MenuScreenBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached only after the base class has finished its own view setup, so
        // they see the binding it provides.
        bindClickListeners()
        setupAppBarScroll()
    }

    /**
     * Reports the presenter's login state rather than keeping a separate copy here.
     */
    override fun isPresenterLoggedIn(): Boolean = presenter.isLoggedIn

    private fun setupAppBarScroll() {
        val binding = binding
        val appBar = binding.headerInclude.appBar
        val scrollView = binding.scrollView
        // Lets the app bar react as the menu's scroll view scrolls.
        appBar.linkAppBarToScroll(scrollView)
    }

    private fun bindClickListeners() {
        val binding = binding
        // Each lambda reads the item's name when it is clicked, not when the listener is set, so
        // later changes to the name are picked up.
        binding.accountItem.setOnClickListener { presenter.callPhone(binding.accountItem.name) }
        binding.helpItem.setOnClickListener { presenter.callPhone(binding.helpItem.name) }
        binding.aboutItem.setOnClickListener { presenter.callPhone(binding.aboutItem.name) }
        // Unlike the three items above, this one goes to sendEmail, the feedback item goes to
        // openUrl and the sign-out button opens chat support.
        binding.settingsItem.setOnClickListener { presenter.sendEmail(binding.settingsItem.name) }
        binding.feedbackItem.setOnClickListener { presenter.openUrl(binding.feedbackItem.name) }
        binding.signOutButton.setOnClickListener { presenter.openChatSupport() }
    }
}

/*
 * Hosts the onboarding flow: the activity acts as its own view and router, lays out
 * activity_onboarding, and hands every navigation request to an OnboardingNavRouter. The presenter
 * calls in through OnboardingRouter and the screens through OnboardingRouterCoordinator. openHome,
 * openNext, goNext and goBack map onto showWelcome, onCountrySelected, completeOnboarding and
 * navigateUp. Launcher.start opens it in a cleared task.
 */
package com.galtedor.ui.screens.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import com.galtedor.App
import com.galtedor.R
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.locale.LocaleProvider
import com.galtedor.ui.screens.base.BaseMvpLocaleAwareActivity

/**
 * Every parameter has a default, so Kotlin also emits the no-argument constructor Android uses;
 * the default navigator reads App.instance.appSettings during construction.
 */
class OnboardingActivity(
        private val onboardingRouterCoordinator: OnboardingNavRouter = OnboardingNavRouter(
                App.instance.appSettings, LocaleProvider()
        )
) : BaseMvpLocaleAwareActivity<OnboardingView, OnboardingContract.ViewState, OnboardingContract>(),
        OnboardingView, OnboardingRouter, OnboardingRouterCoordinator {

    override fun getScreenAnalyticEvent(): ScreenAnalyticEvent? = null

    override fun getUi(): OnboardingView = this

    override fun createMvpFactory() = OnboardingViewStateProvider()

    override fun createPresenter(): OnboardingContract {
        return OnboardingPresenter(
                router = this
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        // The navigator receives this activity only here, after the layout is set.
        onboardingRouterCoordinator.attachActivity(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button triggers navigateUp, whose Boolean is dropped; the result of super is
        // returned either way.
        if (android.R.id.home == item.itemId) {
            navigateUp()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getCustomTitle(): String? = null

    override fun showWelcome() {
        onboardingRouterCoordinator.showWelcome()
    }

    override fun completeOnboarding() {
        onboardingRouterCoordinator.completeOnboarding()
    }

    override fun onCountrySelected(selectedCountry: CountryInfo) {
        onboardingRouterCoordinator.onCountrySelected(selectedCountry)
    }

    override fun navigateUp() = onboardingRouterCoordinator.navigateUp()

    /**
     * Called by the welcome screen: the onboarding goes on to the country step, and home comes
     * after it (through openNext and goNext).
     */
    override fun openHome() {
        onboardingRouterCoordinator.showWelcome()
    }

    override fun openNext(country: CountryInfo) {
        onboardingRouterCoordinator.onCountrySelected(country)
    }

    override fun goNext() {
        onboardingRouterCoordinator.completeOnboarding()
    }

    override fun goBack() {
        navigateUp()
    }

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, OnboardingActivity::class.java)
            // CLEAR_TASK, which takes effect only together with NEW_TASK, removes the activities
            // already in the task; NEW_TASK also lets a non-activity Context start it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }

}

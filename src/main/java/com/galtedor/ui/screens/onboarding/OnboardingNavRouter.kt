/*
 * Drives the onboarding flow. attachActivity must run first: it sets the activity and hands the
 * nav controller of R.id.mainContent to NavRouter, which navigate then uses. Both finishing
 * onboarding and picking a country end either in one more step or in HomeActivity, and tracking is
 * switched off before home opens.
 */
package com.galtedor.ui.screens.onboarding

import androidx.navigation.findNavController

import com.galtedor.R
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.settings.OptionItem
import com.galtedor.domain.settings.UserSettings
import com.galtedor.ui.screens.base.NavRouter
import com.galtedor.ui.screens.home.HomeActivity
import com.galtedor.ui.screens.onboarding.selectcountry.SelectCountyFragmentDirections
import com.galtedor.ui.screens.onboarding.welcome.WelcomeDirections

/**
 * The onboarding navigation over the nav controller of R.id.mainContent; OnboardingActivity
 * delegates to it.
 */
class OnboardingNavRouter(
        private val applicationSettings: UserSettings,
        private val deviceSettings: OptionItem
) : NavRouter(), OnboardingRouter {

    /**
     * Set only by attachActivity; reading it earlier, as openHome does, throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var activity: OnboardingActivity

    /**
     * From the welcome screen on to the country step.
     */
    override fun showWelcome() {
        navigate(WelcomeDirections.actionToNext(), null)
    }

    override fun completeOnboarding() {
        openHome()
    }

    override fun onCountrySelected(selectedCountry: CountryInfo) {
        // Only an Arabic country picked while the device option is disabled gets one more step;
        // every other choice goes straight home.
        if (!deviceSettings.isEnabled && selectedCountry.isArabicCountry) {
            navigate(SelectCountyFragmentDirections.getAction(), null)
        } else {
            openHome()
        }
    }

    private fun openHome() {
        // Both routes to home pass through here, so tracking ends up disabled whichever way
        // onboarding finishes.
        applicationSettings.isTrackingEnabled = false
        HomeActivity.launch(activity)
    }

    fun attachActivity(activity: OnboardingActivity) {
        this.activity = activity
        val navController = activity.findNavController(R.id.mainContent)
        attachNavController(navController)
    }
}

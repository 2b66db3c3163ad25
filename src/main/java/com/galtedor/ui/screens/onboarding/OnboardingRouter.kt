/*
 * Navigation the onboarding presenter can request; OnboardingActivity forwards each call to its
 * OnboardingNavRouter.
 */
package com.galtedor.ui.screens.onboarding

import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.ui.screens.base.Router

interface OnboardingRouter : Router {
    fun showWelcome()

    fun completeOnboarding()

    fun onCountrySelected(selectedCountry: CountryInfo)

    fun navigateUp(): Boolean
}

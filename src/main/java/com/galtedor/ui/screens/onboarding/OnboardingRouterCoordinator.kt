package com.galtedor.ui.screens.onboarding

import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.ui.screens.base.Router

/**
 * What the onboarding screens ask of their host activity, which they reach through
 * `activity as OnboardingRouterCoordinator`.
 */
interface OnboardingRouterCoordinator : Router {

    /**
     * Leaves the welcome screen; OnboardingActivity goes on to the country step, and home follows
     * the later steps.
     */
    fun openHome()

    /**
     * After the country step: the language step for an Arabic country, else home.
     */
    fun openNext(country: CountryInfo)

    /**
     * After the language step, the last one: home.
     */
    fun goNext()

    fun goBack()
}

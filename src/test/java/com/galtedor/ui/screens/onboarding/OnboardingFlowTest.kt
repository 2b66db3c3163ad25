package com.galtedor.ui.screens.onboarding

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageButton
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.chooseCountry
import com.galtedor.AppDriver.click
import com.galtedor.AppDriver.follow
import com.galtedor.AppDriver.launchSplash
import com.galtedor.AppDriver.texts
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.ui.screens.home.HomeActivity
import com.galtedor.ui.screens.home.home.HomeFragment
import com.galtedor.ui.screens.onboarding.selectcountry.SelectCountyFragment
import com.galtedor.ui.screens.onboarding.selectlanguage.SelectLanguageFragment
import com.galtedor.ui.widget.product.ProductTypeCardView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(BackendRunner::class)
class OnboardingFlowTest {

    // First run splash -> welcome -> country (an Arabic one) -> language (Up and back) -> home with its cards and
    // offers; the second run goes from splash straight to home. The language step needs a device language the app
    // does not offer.
    @Test
    @Config(qualifiers = "fr")
    fun firstRunOnboardsThroughLanguageThenSecondRunOpensHome() {
        val onboarding = chooseCountry("Kuwait")
        // The language step's Up (its toolbar's back button) goes back to the country step, whose continue comes back.
        val toolbar = awaitFragment<SelectLanguageFragment>(onboarding).requireView().findViewById<ViewGroup>(R.id.toolbar)
        click((0 until toolbar.childCount).map { toolbar.getChildAt(it) }.single { it is ImageButton })
        click(awaitFragment<SelectCountyFragment>(onboarding).requireView(), R.id.continueButton)
        click(awaitFragment<SelectLanguageFragment>(onboarding).requireView(), R.id.nextButton)
        val home = follow(onboarding)
        assertTrue(home is HomeActivity)
        assertHomeShowsCardsAndOffers(home)

        assertTrue(follow(launchSplash()) is HomeActivity)
    }

    // A country that is not Arabic skips the language step.
    @Test
    @Config(qualifiers = "fr")
    fun otherCountryGoesStraightHome() {
        assertTrue(follow(chooseCountry("United Kingdom")) is HomeActivity)
    }

    // An Arabic country skips the language step when the device already speaks a language the app offers.
    @Test
    fun offeredDeviceLanguageSkipsLanguageStep() {
        assertTrue(follow(chooseCountry("Kuwait")) is HomeActivity)
    }

    private fun assertHomeShowsCardsAndOffers(activity: Activity) {
        val home = awaitFragment<HomeFragment>(activity)
        val root = home.requireView()
        val cards = listOf(R.id.cardCreate, R.id.cardEdit, R.id.cardGift).map { root.findViewById<ProductTypeCardView>(it) }
        cards.forEach { assertTrue(it.isShown && it.titleView.text.isNotBlank()) }
        awaitTrue("the offers") { texts(root).contains("Holiday albums") }
    }
}

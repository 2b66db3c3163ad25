package com.galtedor.ui.screens.onboarding

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.App
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.ui.screens.home.HomeActivity
import com.galtedor.ui.screens.home.home.HomeFragment
import com.galtedor.ui.screens.home.settings.countries.CountriesListFragment
import com.galtedor.ui.screens.onboarding.selectcountry.SelectCountyFragment
import com.galtedor.ui.screens.onboarding.selectlanguage.SelectLanguageFragment
import com.galtedor.ui.screens.onboarding.welcome.WelcomeFragment
import com.galtedor.ui.screens.splash.SplashActivity
import com.galtedor.ui.widget.ButtonWithShadowSupport
import com.galtedor.ui.widget.product.ProductTypeCardView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(BackendRunner::class)
class OnboardingFlowTest {

    // A2 + A3 + B1: first run splash -> welcome -> country (an Arabic one) -> language -> home with its cards and
    // offers; the second run goes from splash straight to home. The language step needs a device language the app
    // does not offer.
    @Test
    @Config(qualifiers = "fr")
    fun firstRunOnboardsThroughLanguageThenSecondRunOpensHome() {
        val onboarding = chooseCountry("Kuwait")
        click(awaitFragment<SelectLanguageFragment>(onboarding).requireView(), R.id.nextButton)
        val home = follow(onboarding)
        assertTrue(home is HomeActivity)
        assertHomeShowsCardsAndOffers(home)

        assertTrue(follow(launchSplash()) is HomeActivity)
    }

    // A3: a country that is not Arabic skips the language step.
    @Test
    @Config(qualifiers = "fr")
    fun otherCountryGoesStraightHome() {
        assertTrue(follow(chooseCountry("United Kingdom")) is HomeActivity)
    }

    // A3: an Arabic country skips the language step when the device already speaks a language the app offers.
    @Test
    fun offeredDeviceLanguageSkipsLanguageStep() {
        assertTrue(follow(chooseCountry("Kuwait")) is HomeActivity)
    }

    /** First run up to the country screen's continue button; returns the onboarding activity. */
    private fun chooseCountry(name: String): Activity {
        val activity = follow(launchSplash())
        assertTrue(activity is OnboardingActivity)
        // The guest login (GaltedorGuestLoginWork) runs while a user reads the welcome screen; the later screens
        // send the session it brings.
        awaitTrue("the guest session") { App.getInstance().account.sessionToken != null }
        click(awaitFragment<WelcomeFragment>(activity).requireView(), R.id.continueButton)
        val countryScreen = awaitFragment<SelectCountyFragment>(activity)
        click(countryScreen.requireView(), R.id.countrySelector)
        pickCountry(activity as FragmentActivity, name)
        click(countryScreen.requireView(), R.id.continueButton)
        return activity
    }

    private fun assertHomeShowsCardsAndOffers(activity: Activity) {
        val home = awaitFragment<HomeFragment>(activity)
        val root = home.requireView()
        val cards = listOf(R.id.cardCreate, R.id.cardEdit, R.id.cardGift).map { root.findViewById<ProductTypeCardView>(it) }
        cards.forEach { assertTrue(it.isShown && it.titleView.text.isNotBlank()) }
        awaitTrue("the offers") { texts(root).contains("Holiday albums") }
    }

    private fun launchSplash(): Activity = Robolectric.buildActivity(
        SplashActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    ).setup().get()

    /** Follows the activities the app starts itself until none starts for a while; returns the last one. */
    private fun follow(start: Activity): Activity {
        var activity = start
        var quiet = 0
        val deadline = System.currentTimeMillis() + TIMEOUT_MS
        while (quiet < QUIET_STEPS && System.currentTimeMillis() < deadline) {
            step()
            val next = shadowOf(activity).nextStartedActivity
            val component = next?.component
            if (component == null) {
                quiet++
                continue
            }
            quiet = 0
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(component.className) as Class<Activity>, next)
                .setup().get()
        }
        return activity
    }

    private fun pickCountry(activity: FragmentActivity, name: String) {
        val dialog = awaitFragment<CountriesListFragment>(activity)
        val list = dialog.requireDialog().findViewById<RecyclerView>(R.id.listView)
        lateinit var row: View
        awaitTrue("$name in the country list") {
            list.measure(0, 0)
            list.layout(0, 0, 1080, 100_000)
            (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { texts(it).contains(name) }?.also { row = it } != null
        }
        row.performClick()
        step()
    }

    private inline fun <reified F> awaitFragment(activity: Activity): F {
        var found: F? = null
        awaitTrue("${F::class.java.simpleName} in ${activity.javaClass.simpleName} (has ${allFragments((activity as FragmentActivity).supportFragmentManager)})") {
            found = allFragments((activity as FragmentActivity).supportFragmentManager).filterIsInstance<F>()
                .firstOrNull { (it as androidx.fragment.app.Fragment).isResumed }
            found != null
        }
        return found!!
    }

    private fun allFragments(manager: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
        manager.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }

    private fun click(root: View, id: Int) {
        // A ButtonWithShadowSupport takes its taps on the Button inside it.
        val view = root.findViewById<View>(id)
        ((view as? ButtonWithShadowSupport)?.let { buttonIn(it) } ?: view).performClick()
        step()
    }

    private fun buttonIn(view: View): View? = when (view) {
        is Button -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { buttonIn(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun awaitTrue(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + TIMEOUT_MS
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            step()
        }
    }

    private fun step() {
        // Background work (startup sync, the backend's answers) runs on other threads; the main looper's clock
        // moves animations and delays.
        Thread.sleep(STEP_MS / 10)
        ShadowLooper.idleMainLooper(STEP_MS, TimeUnit.MILLISECONDS)
    }

    private companion object {
        const val STEP_MS = 200L
        const val QUIET_STEPS = 10
        const val TIMEOUT_MS = 30_000L
    }
}

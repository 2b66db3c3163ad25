/*
 * Drives About under the backend runner: after a first run to home it navigates straight to About,
 * checks the version caption, then taps its three rows in turn. The website row is checked through
 * the intent the shadow activity recorded. The privacy and terms rows are checked by waiting for
 * their fragments, with back in between returning to About.
 */
package com.galtedor.ui.screens.home.about

import com.galtedor.AppDriver
import android.content.Intent
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.click
import com.galtedor.AppDriver.open
import com.galtedor.AppDriver.reachHome
import com.galtedor.AppDriver.step
import com.galtedor.AppDriver.texts
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.ui.screens.home.menu.HomeMenuFragmentDirections
import com.galtedor.ui.screens.home.privacypolicy.PrivacyPolicyFragment
import com.galtedor.ui.screens.home.termsandconditions.TermsAndConditionsFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The about screen and its privacy and terms pages. */
@RunWith(BackendRunner::class)
class AboutFlowTest {

    // About shows the app's version; its rows open the website, the privacy page and the terms page.
    @Test
    fun aboutShowsVersionAndOpensItsLinksAndPages() {
        val home = reachHome()
        // The menu's backdoor row (HomeMenuContentFragmentPresenter.openBackdoor, shown in debug builds only) navigates so.
        var about = open<AboutFragment>(home, HomeMenuFragmentDirections.actionHomeMenuToAbout())
        // The expected caption is built from the installed package's versionName, so the check
        // holds for whatever version the build sets.
        val version = home.packageManager.getPackageInfo(home.packageName, 0).versionName
        assertEquals(home.getString(R.string.about_screen_version, version), about.requireView().findViewById<android.widget.TextView>(R.id.versionTextView).text.toString())

        click(about.requireView(), R.id.mpi_website)
        // Takes the recorded intent off the shadow activity's queue; the website row starts
        // another activity instead of changing this screen's fragment.
        val website = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, website.action)
        assertEquals(home.getString(R.string.website_url), website.dataString)

        click(about.requireView(), R.id.mpi_privacy_policy)
        awaitFragment<PrivacyPolicyFragment>(home)
        AppDriver.back(home)
        step()
        // About is looked up again after back because its view was replaced while the privacy page
        // showed, and the old reference's requireView could fail.
        about = awaitFragment(home)
        click(about.requireView(), R.id.mpi_terms_of_use)
        awaitFragment<TermsAndConditionsFragment>(home)
    }
}

package com.galtedor.ui.screens.home.home

import com.galtedor.AppDriver
import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.FragmentNavigator
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.chooseCountry
import com.galtedor.AppDriver.click
import com.galtedor.AppDriver.follow
import com.galtedor.AppDriver.fragments
import com.galtedor.AppDriver.reachHome
import com.galtedor.AppDriver.step
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.ui.screens.dialog.projects.ContinueProjectDialogFragment
import com.galtedor.ui.screens.home.HomeScreens.awaitDestination
import com.galtedor.ui.screens.home.HomeScreens.dismissRateUs
import com.galtedor.ui.screens.home.HomeScreens.makePhotoPrint
import com.galtedor.ui.screens.home.HomeScreens.navController
import com.galtedor.ui.screens.home.HomeScreens.rateUsDialogsShown
import com.galtedor.ui.screens.home.menu.HomeMenuFragment
import com.galtedor.ui.screens.home.product.create.description.ProductDescriptionFragment
import com.galtedor.ui.screens.home.product.create.description.ProductDescriptionFragmentArgs
import com.galtedor.ui.screens.home.product.create.wallart.SelectWallArtCategoryFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The home cards, the logo and the gift button; the rate-us dialog home asks for. */
@RunWith(BackendRunner::class)
class HomeEntriesTest {

    // With no project in progress, Album and Photo prints open the product description of their type, Wall art
    // opens the wall-art categories. (The screens themselves are the create area's; what counts here is the way in.)
    @Test
    fun cardsOpenTheirProductScreens() {
        val home = reachHome()
        dismissRateUs(home)

        openCard(home, R.id.cardCreate, ProductDescriptionFragment::class.java)
        assertEquals(ProductSubType.Album, descriptionType(home))
        openCard(home, R.id.cardEdit, ProductDescriptionFragment::class.java)
        assertEquals(ProductSubType.SinglePrint.Photo, descriptionType(home))
        openCard(home, R.id.cardGift, SelectWallArtCategoryFragment::class.java)
    }

    // With a photo print in progress, its card offers to continue it.
    @Test
    fun cardWithProjectInProgressOffersToContinueIt() {
        val onboarding = chooseCountry("Kuwait")
        makePhotoPrint()
        val home = follow(onboarding)
        dismissRateUs(home)

        click(awaitFragment<HomeFragment>(home).requireView(), R.id.cardEdit)
        awaitFragment<ContinueProjectDialogFragment>(home)
    }

    // The logo returns to the home screen; on home it stays the one home, with nothing pushed above it.
    @Test
    fun logoKeepsOneHome() {
        val home = reachHome()
        dismissRateUs(home)

        click(awaitFragment<HomeFragment>(home).requireView(), R.id.imgLogo)
        step()

        // Home asks for a rating again when it shows, so a dialog may stand above it.
        assertEquals(1, navController(home).backStack.count { it.destination.id == R.id.homeFragment })
        assertEquals(1, fragments(home).filterIsInstance<HomeFragment>().size)
    }

    // The gift button's end icon folds it to its icon (its backgrounds fade as it slides); a tap on the folded icon
    // unfolds it and stays on home, and a tap on the unfolded button opens the menu.
    @Test
    fun giftButtonFoldsAndUnfolds() {
        val home = reachHome()
        dismissRateUs(home)
        val gift = awaitFragment<HomeFragment>(home).requireView().findViewById<View>(R.id.gift)

        click(gift, R.id.endIcon)
        repeat(5) { step() }
        click(gift, R.id.iconImage)
        repeat(5) { step() }
        assertEquals(R.id.homeFragment, navController(home).currentDestination?.id)

        click(gift, R.id.iconImage)
        awaitFragment<HomeMenuFragment>(home)
    }

    // Home asks for a rating at launch twice (the launch and the home screen); one dialog shows.
    @Test
    fun rateUsShowsOnceAtLaunch() {
        val home = reachHome()
        awaitTrue("the rate-us dialog") { rateUsDialogsShown(home) > 0 }
        repeat(20) { step() }

        assertEquals(1, rateUsDialogsShown(home))
    }

    /** Taps [card] once home has loaded its projects, checks where it led, and comes back home. */
    private fun openCard(home: Activity, card: Int, screen: Class<*>) {
        AppDriver.click(awaitFragment<HomeFragment>(home).requireView().findViewById<View>(card))
        assertEquals(screen.name, (navController(home).currentDestination as FragmentNavigator.Destination).className)
        lastArguments = navController(home).currentBackStackEntry?.arguments
        navController(home).popBackStack()
        awaitDestination(home, R.id.homeFragment)
    }

    private var lastArguments: Bundle? = null

    private fun descriptionType(home: Activity) = ProductDescriptionFragmentArgs.fromBundle(lastArguments!!).productType
}

package com.galtedor.ui.screens.home.menu

import com.galtedor.AppDriver
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.FragmentNavigator
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.chooseCountry
import com.galtedor.AppDriver.click
import com.galtedor.AppDriver.follow
import com.galtedor.AppDriver.fragments
import com.galtedor.AppDriver.reachHome
import com.galtedor.AppDriver.step
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.domain.interactor.login.SignInWithFacebookInteractor
import com.galtedor.ui.screens.dialog.rateus.main.RateUsDialog
import com.galtedor.ui.screens.home.HomeScreens.addToCart
import com.galtedor.ui.screens.home.HomeScreens.await
import com.galtedor.ui.screens.home.HomeScreens.awaitDestination
import com.galtedor.ui.screens.home.HomeScreens.dismissRateUs
import com.galtedor.ui.screens.home.HomeScreens.makePhotoPrint
import com.galtedor.ui.screens.home.HomeScreens.markPlaced
import com.galtedor.ui.screens.home.HomeScreens.navController
import com.galtedor.ui.screens.home.HomeScreens.openMenu
import com.galtedor.ui.screens.home.account.AccountSteps
import com.galtedor.ui.screens.home.cart.Shop
import com.galtedor.ui.screens.home.menu.loggedin.HomeMenuLoggedInFragment
import com.galtedor.ui.screens.home.menu.notloggedin.HomeMenuNotLoggedInFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/**
 * The gift button opens the main menu (the main navigation); each row of the guest's and of the logged-in
 * user's menu opens its screen.
 */
@RunWith(BackendRunner::class)
class HomeMenuTest {

    // A guest gets the not-logged-in menu; each row opens its screen, close goes back home.
    @Test
    fun guestMenuRowsOpenTheirScreens() = assertRowsOpen<HomeMenuNotLoggedInFragment>(reachHomeWithProjectAndOrder(signIn = false), listOf(
        R.id.profileItem to R.id.photoVerificationFragment, R.id.closeButton to R.id.homeFragment,
        R.id.projectsMainMenu to R.id.projectsFragment, R.id.ordersItem to R.id.ordersFragment, R.id.logoutItem to R.id.helpFragment,
        R.id.accountMenuSettingsItem to R.id.settingsFragment, R.id.profileMenuSectionHeader to R.id.logInFragment,
        R.id.paymentItem to R.id.homeFragment,
    ))

    // A guest with no project yet opens Contact us (the projects count is the projects row's, not Contact us's).
    @Test
    fun guestWithoutProjectsOpensContactUs() {
        val home = reachHome()
        dismissRateUs(home)
        val menu = openMenu<HomeMenuNotLoggedInFragment>(home)
        assertFalse(menu.findViewById<View>(R.id.projectsMainMenu).isEnabled)
        clickRow(home, menu.findViewById(R.id.logoutItem), R.id.helpFragment, comeBack = true)
    }

    // A signed-in user gets the logged-in menu; each row opens its screen, close goes back home.
    @Test
    fun loggedInMenuRowsOpenTheirScreens() = assertRowsOpen<HomeMenuLoggedInFragment>(reachHomeWithProjectAndOrder(signIn = true), listOf(
        R.id.profileItem to R.id.photoVerificationFragment, R.id.closeButton to R.id.homeFragment,
        R.id.accountMenuSectionHeader to R.id.detailedDiscountFragment, R.id.ordersItem to R.id.ordersFragment,
        R.id.accountMenuHelpItem to R.id.helpFragment, R.id.logoutItem to R.id.projectsFragment,
        R.id.accountMenuSettingsItem to R.id.settingsFragment, R.id.paymentItem to R.id.homeFragment,
    ))

    /** A first run to home with a project in progress and a placed order, so the projects and orders rows open. */
    private fun reachHomeWithProjectAndOrder(signIn: Boolean): Activity {
        val onboarding = chooseCountry("Kuwait")
        if (signIn) {
            await("the sign-in", GlobalContext.get().get<SignInWithFacebookInteractor>().execute(SignInWithFacebookInteractor.TokenLoginParams("menu-test-token", true)))
        }
        // With a photo each, as the creation screens make them: the projects screen describes a print by its pages.
        markPlaced(addToCart(makePhotoPrint(Shop.photos(1))))
        makePhotoPrint(Shop.photos(1))
        val home = follow(onboarding)
        dismissRateUs(home)
        return home
    }

    /**
     * Shares the invitation, then opens the menu for each row, taps it and checks where it led. The last row, create,
     * leads back to home's product cards.
     */
    private inline fun <reified B : androidx.fragment.app.Fragment> assertRowsOpen(home: Activity, rows: List<Pair<Int, Int>>) {
        assertSharesInvitation(home, openMenu<B>(home))
        AppDriver.back(home)
        awaitDestination(home, R.id.homeFragment)
        rows.forEachIndexed { index, (row, destination) ->
            clickRow(home, openMenu<B>(home).findViewById(row), destination, comeBack = index < rows.lastIndex)
        }
    }

    private fun clickRow(home: Activity, row: View, destination: Int, comeBack: Boolean) {
        // The orders and projects rows are enabled once the menu has counted them.
        awaitTrue("${home.resources.getResourceEntryName(row.id)} to be enabled") { row.isEnabled && row.isShown }
        // Home's rating request may be answered once the menu is open: the user dismisses that dialog first.
        fragments(home).filterIsInstance<RateUsDialog>().forEach { it.dialog?.cancel() }
        step()
        // The screens the rows open belong to other areas; what counts here is that the row reached its destination.
        AppDriver.click(row)
        // A row that opens a graph (the creation graph) is at that graph's start.
        awaitTrue("${home.resources.getResourceEntryName(destination)}") {
            fragments(home).filterIsInstance<RateUsDialog>().forEach { it.dialog?.cancel() }
            navController(home).currentDestination?.let { it.id == destination || it.parent?.id == destination } == true
        }
        // The controller moves at once, its screen comes with the host's next transaction: popping before that
        // transaction ran created the screen after its graph had left the back stack.
        awaitTrue("the screen of ${home.resources.getResourceEntryName(destination)}") {
            val shown = (home as FragmentActivity).supportFragmentManager.findFragmentById(R.id.homeNavHost)!!
                .childFragmentManager.primaryNavigationFragment
            shown?.isResumed == true &&
                (navController(home).currentDestination as? FragmentNavigator.Destination)?.className.let { it == null || it == shown.javaClass.name }
        }
        // The device's back key leaves the row's screen for the menu, and the menu for home.
        if (comeBack && destination != R.id.homeFragment) {
            AppDriver.back(home)
            // The profile of an account with no name asks whether to discard; the user does.
            if (destination == R.id.photoVerificationFragment) AccountSteps.clickDialogButton(R.id.secondaryButton)
            awaitDestination(home, R.id.home_menu)
            AppDriver.back(home)
            awaitDestination(home, R.id.homeFragment)
        }
    }

    private fun assertSharesInvitation(home: Activity, menu: View) {
        click(menu, R.id.accountMenuActionButton)
        val started = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, started.action)
    }
}

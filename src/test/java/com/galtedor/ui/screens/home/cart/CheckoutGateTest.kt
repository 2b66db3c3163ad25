package com.galtedor.ui.screens.home.cart

import android.content.Context
import android.net.ConnectivityManager
import com.galtedor.AppDriver
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.click
import com.galtedor.AppDriver.texts
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.ui.screens.dialog.NotInternetConnectionDialog
import com.galtedor.ui.screens.home.account.login.LogInFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// F3 checkout gate: offline the cart's checkout shows the no-connection dialog and stays;
// a guest's checkout opens the log-in graph, and back returns to the cart.
@RunWith(BackendRunner::class)
class CheckoutGateTest {

    @Test
    fun offlineCheckoutShowsTheNoConnectionDialog() {
        val home = AppDriver.reachHome()
        val checkout = Shop.cartWithPrint(home, "Beach days")
        shadowOf(home.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        click(checkout)
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<NotInternetConnectionDialog>().filter { it.isShowing }.distinct().single()
        assertTrue(texts(dialog.window!!.decorView).contains(home.getString(R.string.error_internet_connection)))
        awaitFragment<CartFragment>(home)
    }

    @Test
    fun guestCheckoutGoesToLogInAndBack() {
        val home = AppDriver.reachHome()
        click(Shop.cartWithPrint(home, "Beach days"))
        awaitFragment<LogInFragment>(home)
        home.onBackPressedDispatcher.onBackPressed()
        awaitFragment<CartFragment>(home)
    }
}

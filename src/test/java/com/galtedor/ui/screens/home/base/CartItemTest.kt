package com.galtedor.ui.screens.home.base

import com.galtedor.AppDriver
import android.app.Activity
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.chooseCountry
import com.galtedor.AppDriver.follow
import com.galtedor.AppDriver.reachHome
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.ui.screens.home.HomeScreens.addToCart
import com.galtedor.ui.screens.home.HomeScreens.dismissRateUs
import com.galtedor.ui.screens.home.HomeScreens.makePhotoPrint
import com.galtedor.ui.screens.home.HomeScreens.navController
import com.galtedor.ui.screens.home.home.HomeFragment
import com.galtedor.ui.widget.BadgeView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The toolbar's cart item counts the cart's items and opens the cart. */
@RunWith(BackendRunner::class)
class CartItemTest {

    // With an empty cart the badge shows no count; the item opens the cart.
    @Test
    fun cartItemOpensTheCart() {
        val home = reachHome()
        dismissRateUs(home)
        val item = cartItem(home)
        assertEquals(View.INVISIBLE, item.findViewById<BadgeView>(R.id.badge_view).visibility)

        // The cart screen itself is checkout's; what counts here is that the tap reached it.
        AppDriver.click(item)
        assertEquals(R.id.shoppingCartFragment, navController(home).currentDestination?.id)
    }

    // The badge counts the items in the cart.
    @Test
    fun badgeCountsTheCartItems() {
        val onboarding = chooseCountry("Kuwait")
        addToCart(makePhotoPrint())
        addToCart(makePhotoPrint())
        val home = follow(onboarding)
        dismissRateUs(home)

        val badge = cartItem(home).findViewById<BadgeView>(R.id.badge_view)
        awaitTrue("the count 2") { badge.text.toString() == "2" && badge.visibility == View.VISIBLE }
    }

    /** The cart item's action view in home's toolbar, once the menu is ready to take its tap. */
    private fun cartItem(home: Activity): View {
        val toolbar = awaitFragment<HomeFragment>(home).requireView().findViewById<Toolbar>(R.id.toolbar)
        lateinit var view: View
        awaitTrue("the cart item") {
            toolbar.menu.findItem(R.id.menu_cart)?.actionView?.takeIf { it.hasOnClickListeners() }?.also { view = it } != null
        }
        return view
    }
}

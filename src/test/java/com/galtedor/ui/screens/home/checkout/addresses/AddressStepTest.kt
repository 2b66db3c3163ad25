package com.galtedor.ui.screens.home.checkout.addresses

import com.galtedor.AppDriver
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.click
import com.galtedor.BackendRunner
import com.galtedor.ui.screens.dialog.SimpleDialogFragment
import com.galtedor.ui.screens.home.cart.Shop
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

// F3 checkout gate (signed in) and F4: once the cart's uploads are done, a signed-in customer's checkout sends the
// order (check_cart) and opens the address step, which prices the delivery of the pending order with the backend's
// shipping fees (the courier the app prices with) and shows no error.
@RunWith(BackendRunner::class)
class AddressStepTest {

    @Test
    fun checkoutOpensTheAddressStepWithoutError() {
        val home = AppDriver.reachHome()
        Shop.signIn()
        click(Shop.cartWithPrint(home, "Beach days"))
        awaitFragment<PickShippingAddressFragment>(home)
        repeat(50) { AppDriver.step() }
        assertTrue(AppDriver.fragments(home).toString(), AppDriver.fragments(home).none { it is SimpleDialogFragment })
    }
}

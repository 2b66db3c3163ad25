package com.galtedor.ui.screens.home.checkout.addresses

import com.galtedor.AppDriver
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.click
import android.view.View
import com.galtedor.R
import com.galtedor.ui.screens.home.checkout.address.UpdateShippingAddressFragment
import com.galtedor.BackendRunner
import com.galtedor.ui.screens.dialog.SimpleDialogFragment
import com.galtedor.ui.screens.home.cart.Shop
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

// F3 checkout gate (signed in), F4 and F5: once the cart's uploads are done, a signed-in customer's checkout sends the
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

    // F5: the add button opens the form in Kuwait's fields (area and address lines, no city); filled,
    // update_shipping_address saves it and the address step lists it, ready to confirm.
    @Test
    fun addAddressWithKuwaitFormValidation() {
        val home = AppDriver.reachHome()
        Shop.signIn()
        click(Shop.cartWithPrint(home, "Beach days"))
        click(awaitFragment<PickShippingAddressFragment>(home).requireView(), R.id.secondaryButton)
        val form = awaitFragment<UpdateShippingAddressFragment>(home).requireView()
        assertTrue(form.findViewById<View>(R.id.twelfth_field).visibility == View.GONE)
        Shop.fillAddress(form)
        val pick = awaitFragment<PickShippingAddressFragment>(home).requireView()
        val confirm = pick.findViewById<View>(R.id.primaryButton)
        awaitTrue("the new address, ready to confirm") { AppDriver.texts(pick).any { it.contains("Salmiya") } && confirm.isEnabled }
    }
}

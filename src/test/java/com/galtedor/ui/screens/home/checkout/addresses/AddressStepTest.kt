package com.galtedor.ui.screens.home.checkout.addresses

import com.galtedor.AppDriver
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.click
import android.view.View
import android.widget.CheckBox
import com.galtedor.ui.screens.home.checkout.review.ReviewOrderFragment
import com.galtedor.R
import com.galtedor.ui.screens.home.checkout.address.UpdateShippingAddressFragment
import com.galtedor.BackendRunner
import com.galtedor.ui.screens.dialog.SimpleDialogFragment
import com.galtedor.ui.screens.home.cart.Shop
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.ui.screens.home.HomeActivity
import com.galtedor.ui.widget.input.TextFieldView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.junit.Test
import org.junit.runner.RunWith

// Checkout gate (signed in) and the address step: once the cart's uploads are done, a signed-in customer's checkout sends the
// order (check_cart) and opens the address step, which prices the delivery of the pending order with the backend's
// shipping fees (the courier the app prices with) and shows no error. Also the addresses' validation, edit and delete.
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

    // The add button opens the form in Kuwait's fields (area and address lines, no city), where the lines Kuwait's
    // validation requires (avenue, house, floor and apartment) are not labelled optional and the street it does not
    // require is; filled,
    // update_shipping_address saves it and the address step lists it, ready to confirm.
    @Test
    fun addAddressWithKuwaitFormValidation() {
        val home = AppDriver.reachHome()
        val form = openAddressForm(home)
        assertTrue(form.findViewById<View>(R.id.twelfth_field).visibility == View.GONE)
        listOf(R.id.seventh_field, R.id.ninth_field, R.id.tenth_field)
            .forEach { assertFalse(form.findViewById<TextFieldView>(it).hint.toString().contains("optional")) }
        assertTrue(form.findViewById<TextFieldView>(R.id.sixth_field).hint.toString().contains("optional"))
        Shop.fillAddress(form)
        val pick = awaitFragment<PickShippingAddressFragment>(home).requireView()
        val confirm = pick.findViewById<View>(R.id.primaryButton)
        awaitTrue("the new address, ready to confirm") { AppDriver.texts(pick).any { it.contains("Salmiya") } && confirm.isEnabled }
    }

    // A required field left empty shows its message and saves nothing; an address's row opens it in the form,
    // where a changed field is saved; the form's delete, confirmed, removes it (the last one) from the step, which offers
    // its add button again.
    @Test
    fun emptyRequiredFieldThenEditAndDeleteAnAddress() {
        val home = AppDriver.reachHome()
        var form = openAddressForm(home)
        form.findViewById<TextFieldView>(R.id.form_first_field).textInputEditText.setText("Sam")
        click(form, R.id.form_submit_button)
        val lastName = home.getString(R.string.edit_account_screen_error_empty_field, home.getString(R.string.sign_up_screen_last_name_text))
        assertEquals(lastName, form.findViewById<TextFieldView>(R.id.form_second_field).error.toString())
        repeat(10) { AppDriver.step() }
        awaitFragment<UpdateShippingAddressFragment>(home)

        form.findViewById<TextFieldView>(R.id.fourteenth_field).textInputEditText.setText("22001")
        Shop.fillAddress(form)
        awaitTrue("the new address") { rows(home).any { it.contains("Salmiya") } }
        click(addressRow(home, "Salmiya").findViewById<View>(R.id.item_shipping_address_container))
        form = awaitFragment<UpdateShippingAddressFragment>(home).requireView()
        // The edit opens with the address's ZIP, so a save keeps it.
        assertEquals("22001", form.findViewById<TextFieldView>(R.id.fourteenth_field).textInputEditText.text.toString())
        form.findViewById<TextFieldView>(R.id.tenth_field).textInputEditText.setText("House 9")
        click(form, R.id.form_submit_button)
        awaitTrue("the edited address") { rows(home).any { it.contains("House 9") } }

        click(addressRow(home, "Salmiya").findViewById<View>(R.id.item_shipping_address_container))
        awaitFragment<UpdateShippingAddressFragment>(home)
        shadowOf(home).clickMenuItem(R.id.address_menu_done)
        val dialog = ShadowDialog.getLatestDialog()
        click(Shop.buttons(dialog.window!!.decorView).first { it.text == home.getString(R.string.modal_button_delete) })
        awaitTrue("the step without the address") { rows(home).none { it.contains("Salmiya") } }
        // With no address left, the step offers its add button again.
        Shop.addAddress(home)
        awaitFragment<UpdateShippingAddressFragment>(home)
    }

    // With two addresses, a tap on the other one's box selects it (the row takes the tap; the address's text opens
    // its edit, above): the box moves there, the review shows it and the placed order carries it.
    @Test
    fun anotherAddressSelectedByItsBoxGoesToTheReviewAndTheOrder() {
        val home = AppDriver.reachHome()
        Shop.fillAddress(openAddressForm(home))
        awaitTrue("the first address, selected") { rows(home).any { it.contains("House 7") } && box(home, "House 7").isChecked }
        AppDriver.clickRow(addressList(home), home.getString(R.string.cart_pick_shipping_address_add))
        Shop.fillAddress(awaitFragment<UpdateShippingAddressFragment>(home).requireView(), "House 9")
        awaitTrue("the second address") { rows(home).any { it.contains("House 9") } }
        assertTrue(box(home, "House 7").isChecked)
        click(box(home, "House 9"))
        awaitTrue("the box on the second address") { box(home, "House 9").isChecked && !box(home, "House 7").isChecked }

        AppDriver.click(awaitFragment<PickShippingAddressFragment>(home).requireView(), R.id.primaryButton)
        val review = awaitFragment<ReviewOrderFragment>(home)
        awaitTrue("the review's address") { AppDriver.texts(review.requireView()).any { it.contains("House 9") } }
        assertTrue(AppDriver.texts(review.requireView()).none { it.contains("House 7") })
        Shop.payCash(home, review)
        val placed = Shop.placedOrder(Shop.serverOrders().single().orderId).shippingAddress.toString()
        assertTrue(placed, placed.contains("House 9"))
    }

    private fun box(home: HomeActivity, text: String): CheckBox = addressRow(home, text).findViewById(R.id.checkbox)

    /** Signs in, checks a print out and opens the address step's add form. */
    private fun openAddressForm(home: HomeActivity): View {
        Shop.signIn()
        click(Shop.cartWithPrint(home, "Beach days"))
        Shop.addAddress(home)
        return awaitFragment<UpdateShippingAddressFragment>(home).requireView()
    }

    private fun addressList(home: HomeActivity): RecyclerView =
        awaitFragment<PickShippingAddressFragment>(home).requireView().findViewById<RecyclerView>(R.id.recyclerView)

    /** What the address step shows. */
    private fun rows(home: HomeActivity): List<String> = AppDriver.texts(addressList(home).rootView)

    private fun addressRow(home: HomeActivity, text: String): View = addressList(home).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.first { AppDriver.texts(it).any { t -> t.contains(text) } }
    }
}

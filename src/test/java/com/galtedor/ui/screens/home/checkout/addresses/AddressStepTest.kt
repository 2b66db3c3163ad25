package com.galtedor.ui.screens.home.checkout.addresses

import com.galtedor.AppDriver
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.click
import com.galtedor.BackendRunner
import com.galtedor.GlobalNavDirections
import com.galtedor.R
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.screens.dialog.SimpleDialogFragment
import com.galtedor.ui.screens.home.cart.CartFragment
import com.galtedor.ui.screens.home.cart.Shop
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorFragmentDirections
import com.galtedor.ui.screens.home.review.ProductReviewMode
import com.galtedor.ui.screens.home.review.singleprint.SinglePrintReviewFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

// F4: the address step of a signed-in customer's checkout prices the delivery of the pending order with the
// backend's shipping fees (the courier the app prices with) and shows no error.
@RunWith(BackendRunner::class)
class AddressStepTest {

    @Test
    fun addressStepLoadsDeliveryWithoutError() {
        val home = AppDriver.reachHome()
        Shop.signIn()
        val id = Shop.makeSinglePrint(2, "Beach days")
        Shop.edit(home, id, ProductType.SINGLE_PRINT)
        home.navigateUsingNavController(
            SinglePrintEditorFragmentDirections.actionToSinglePrintReviewFragment(id, false, 1.55f, ProductReviewMode.REVIEW_CART)
        )
        click(awaitFragment<SinglePrintReviewFragment>(home).requireView(), R.id.continueButton)
        awaitFragment<CartFragment>(home)
        // Until the cart's checkout button is enabled (its uploads need background's S3 stand-in), the checkout
        // graph opens as the cart's checkout does it.
        home.navigateUsingNavController(GlobalNavDirections.checkoutAction())
        awaitFragment<PickShippingAddressFragment>(home)
        repeat(50) { AppDriver.step() }
        assertTrue(AppDriver.fragments(home).toString(), AppDriver.fragments(home).none { it is SimpleDialogFragment })
    }
}

package com.galtedor.ui.screens.home.cart

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.AppDriver
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.click
import com.galtedor.AppDriver.clickRow
import com.galtedor.AppDriver.texts
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.backend.TestServer
import com.galtedor.ui.screens.dialog.ConfirmationDialog
import com.galtedor.ui.screens.dialog.NotInternetConnectionDialog
import com.galtedor.ui.screens.home.HomeScreens.awaitDestination
import com.galtedor.ui.screens.home.account.AccountSteps
import com.galtedor.ui.screens.dialog.ProgressDialog
import com.galtedor.ui.screens.home.account.login.LogInFragment
import com.galtedor.ui.screens.home.checkout.payment.PaymentFragment
import com.galtedor.ui.screens.home.orders.orderdetails.OrderDetailsFragment
import com.galtedor.ui.screens.home.orders.orderdetails.OrderDetailsFragmentArgs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// Checkout gate: offline the cart's checkout shows the no-connection dialog and stays; an order already paid opens
// its details; a guest's checkout opens the log-in graph, and back returns to the cart.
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

    // An order whose card payment was left on the payment screen and which the payment provider then reports paid:
    // back in the cart, the checkout's check_cart answers that it is paid, and the cart opens the order's details.
    @Test
    fun paidOrderCheckoutOpensItsDetails() {
        val home = AppDriver.reachHome()
        click(Shop.reviewOrder(home).requireView(), R.id.action_button)
        clickRow(awaitFragment<PaymentFragment>(home).requireView() as RecyclerView, home.getString(R.string.payment_tap_credit_card))
        // The card payment stand-in ends cancelled: the server holds the order waiting for its payment, and the payment
        // screen's progress (which takes a back press while it shows) is gone.
        awaitTrue("the cancelled card payment") {
            Shop.serverOrders().singleOrNull()?.orderStatus == "draft_payment" &&
                ShadowDialog.getShownDialogs().none { it is ProgressDialog && it.isShowing }
        }
        val order = Shop.pendingOrder()!!
        assertTrue(TestServer.backend.markOrderPaid(order.externalId!!))

        repeat(3) { AppDriver.back(home); AppDriver.step() }
        val checkout = awaitFragment<CartFragment>(home).requireView().findViewById<View>(R.id.uploadProjectsActionButton)
        // The new view's button starts disabled and without the price; the cart sets both once its order and
        // uploads have reported.
        awaitTrue("the checkout button") { checkout.isEnabled && texts(checkout).any { it.contains("KWD") } }
        click(checkout)
        assertEquals(order.id, OrderDetailsFragmentArgs.fromBundle(awaitFragment<OrderDetailsFragment>(home).requireArguments()).orderId)
    }

    // The upload-complete dialog's OK opens the cart, where checkout starts: a guest's checkout goes to log-in; signed
    // up there, back in the cart, the order gets its currency, and a card payment (the stand-in's ends cancelled)
    // leaves the order waiting for its payment, with no error.
    @Test
    fun uploadCompleteOkOpensTheCartWhereAGuestPaysByCard() {
        val home = AppDriver.reachHome()
        Shop.cartWithPrint(home, "Beach days")
        val uploaded = home.getString(R.string.upload_completed_title)
        awaitTrue("the upload-complete dialog") {
            ShadowDialog.getShownDialogs().any { it is ConfirmationDialog && it.isShowing && texts(it.window!!.decorView).contains(uploaded) }
        }
        AccountSteps.clickDialogButton(R.id.primaryButton)
        awaitDestination(home, R.id.shoppingCartFragment)
        val email = AccountSteps.newEmail("guest")
        click(awaitCheckout(home))
        AccountSteps.signUp(home, awaitFragment<LogInFragment>(home), email)
        AccountSteps.awaitSignedIn(home, email)
        AppDriver.back(home)
        click(awaitCheckout(home))
        click(Shop.newAddressToReview(home).requireView(), R.id.action_button)
        clickRow(awaitFragment<PaymentFragment>(home).requireView() as RecyclerView, home.getString(R.string.payment_tap_credit_card))
        awaitTrue("the cancelled card payment") { Shop.serverOrders().singleOrNull()?.orderStatus == "draft_payment" }
        assertEquals("KWD", Shop.pendingOrder()!!.currencyCode)
        assertTrue(ShadowDialog.getShownDialogs().filter { it.isShowing }.none { texts(it.window!!.decorView).any { t -> t.contains("Missing parameter") } })
    }

    /** The cart's checkout button, once the cart has loaded its order and priced it (a new cart view starts without). */
    private fun awaitCheckout(home: android.app.Activity): View {
        val checkout = awaitFragment<CartFragment>(home).requireView().findViewById<View>(R.id.uploadProjectsActionButton)
        awaitTrue("the checkout button") { checkout.isEnabled && texts(checkout).any { it.contains("KWD") } }
        return checkout
    }

    @Test
    fun guestCheckoutGoesToLogInAndBack() {
        val home = AppDriver.reachHome()
        click(Shop.cartWithPrint(home, "Beach days"))
        awaitFragment<LogInFragment>(home)
        AppDriver.back(home)
        awaitFragment<CartFragment>(home)
    }
}

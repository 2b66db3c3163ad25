package com.galtedor.ui.screens.home.orders

import com.galtedor.AppDriver
import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.App
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.click
import com.galtedor.AppDriver.fragments
import com.galtedor.AppDriver.reachHome
import com.galtedor.AppDriver.texts
import com.galtedor.BackendRunner
import com.galtedor.Config
import com.galtedor.R
import com.galtedor.backend.TestServer
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.OrderRepository
import com.galtedor.ui.screens.home.HomeScreens.clickMenuRow
import com.galtedor.ui.screens.home.HomeScreens.dismissRateUs
import com.galtedor.ui.screens.home.HomeScreens.navController
import com.galtedor.ui.screens.home.account.AccountSteps
import com.galtedor.ui.screens.home.cart.CartFragment
import com.galtedor.ui.screens.home.cart.Shop
import com.galtedor.ui.screens.home.home.HomeFragment
import com.galtedor.ui.screens.home.orders.list.OrdersFragment
import com.galtedor.ui.screens.home.orders.list.tabcategory.OrdersTabCategoryFragment
import com.galtedor.ui.screens.home.orders.orderdetails.OrderDetailsFragment
import com.galtedor.ui.screens.home.review.singleprint.SinglePrintReviewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

// Orders list from the menu (pending and past tabs, get_orders synced into the database), order details (the
// thank-you after a payment, order and payment info, an item to its review, buy again, a past order's delete, which the
// deleted-orders sync sends).
@RunWith(BackendRunner::class)
class OrdersFlowTest {

    @Test
    fun placedOrderIsPendingThenDeliveredAndItsDetailsOpenItsReviewBuyAgainAndDelete() {
        val home = reachHome()
        dismissRateUs(home)

        // After the payment, the details thank the user (the check in place of the order's info, no buy again); back
        // leads home.
        val thanks = Shop.placeCashOrder(home).requireView()
        awaitTrue("the thanks without buy again") { !thanks.findViewById<View>(R.id.orderDetailsActionButton).isShown }
        dismissRateUs(home)
        AppDriver.back(home)
        awaitFragment<HomeFragment>(home)
        val order = products().getOrders(App.instance.account.user!!.id!!).single()

        clickMenuRow(home, R.id.ordersItem)
        var orders = awaitFragment<OrdersFragment>(home).requireView()
        awaitTrue("the pending order") { tabList(home)?.let { texts(it).contains("Order #${order.externalId}") } == true }
        assertEquals("Pending (1)", orders.findViewById<Button>(R.id.pendingOrdersButton).text.toString())
        assertEquals("Completed (0)", orders.findViewById<Button>(R.id.pastOrdersButton).text.toString())
        navController(home).popBackStack(R.id.homeFragment, false)

        // The shop delivers the order; the list's get_orders sync puts the status in the database.
        assertTrue(TestServer.backend.moveOrder(order.externalId!!, "delivered"))
        clickMenuRow(home, R.id.ordersItem)
        orders = awaitFragment<OrdersFragment>(home).requireView()
        awaitTrue("the completed tab") { orders.findViewById<Button>(R.id.pastOrdersButton).text.toString() == "Completed (1)" }
        lateinit var past: RecyclerView
        awaitTrue("the delivered order") { tabList(home)?.also { past = it }?.let { texts(it).contains("Delivered") } == true }
        click(past.getChildAt(0))

        var details = awaitFragment<OrderDetailsFragment>(home).requireView()
        awaitTrue("the order's details") { texts(details).contains("Order #${order.externalId}") }
        assertTrue(texts(details).toString(), texts(details).contains("Delivered"))
        val payment = details.findViewById<TextView>(R.id.paymentSystemText)
        assertTrue(payment.isShown)
        assertEquals(home.getString(R.string.payment_cash), payment.text.toString())

        // Its item opens the print's review; buy again puts a copy in the cart.
        click(details.findViewById<RecyclerView>(R.id.orderDetailsRecyclerView).getChildAt(0))
        awaitFragment<SinglePrintReviewFragment>(home)
        AppDriver.back(home)
        details = awaitFragment<OrderDetailsFragment>(home).requireView()
        click(details, R.id.orderDetailsActionButton)
        awaitFragment<CartFragment>(home)
        awaitTrue("the copy in the cart") { Shop.pendingOrderItems() == 1 }
        AppDriver.back(home)
        details = awaitFragment<OrderDetailsFragment>(home).requireView()
        // A past order offers delete in the toolbar; confirmed, the order leaves the list, and the deleted-orders
        // sync removes it on the backend.
        val menu = details.findViewById<Toolbar>(R.id.toolbar).menu
        assertTrue(menu.findItem(R.id.menuDelete).isVisible)
        menu.performIdentifierAction(R.id.menuDelete, 0)
        AccountSteps.clickDialogButton(R.id.primaryButton)
        orders = awaitFragment<OrdersFragment>(home).requireView()
        awaitTrue("the list without the order") { orders.findViewById<Button>(R.id.pastOrdersButton).text.toString() == "Completed (0)" }
        assertTrue(products().getOrders(App.instance.account.user!!.id!!, true).none { it.externalId == order.externalId })
        val remote = GlobalContext.get().get<OrderRepository>()
        awaitTrue("the order removed on the backend") {
            remote.getOrders2(App.instance.account.user!!.session!!, Config.englishLanguage).none { it.orderId == order.externalId }
        }
    }

    private fun products() = GlobalContext.get().get<LocalProductsRepository>()

    /** The list of the orders tab that shows. */
    private fun tabList(home: Activity): RecyclerView? =
        fragments(home).filterIsInstance<OrdersTabCategoryFragment>().firstOrNull { it.isResumed }
            ?.requireView()?.findViewById<RecyclerView>(R.id.pendingOrdersRecyclerView)
}

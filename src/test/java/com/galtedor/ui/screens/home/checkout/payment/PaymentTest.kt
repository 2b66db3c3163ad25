package com.galtedor.ui.screens.home.checkout.payment

import android.content.ComponentCallbacks
import com.galtedor.App
import com.galtedor.AppDriver
import com.galtedor.BackendRunner
import com.galtedor.Config
import com.galtedor.domain.repository.galtedor.OrderRepository
import com.galtedor.ui.screens.home.cart.Shop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.getKoin
import org.robolectric.RuntimeEnvironment

// F7 payment: cash on delivery places the order (payment_confirm, update_order_status) and opens its details in
// the thank-you mode; the backend then lists it as a new order, not yet paid.
@RunWith(BackendRunner::class)
class PaymentTest {

    private fun serverOrders() = (RuntimeEnvironment.getApplication() as ComponentCallbacks).getKoin()
        .get<OrderRepository>().getOrders2(App.getInstance().account.user!!.session!!, Config.englishLanguage)

    @Test
    fun cashOnDeliveryPlacesTheOrder() {
        val home = AppDriver.reachHome()
        Shop.placeCashOrder(home)
        val order = serverOrders().single()
        assertEquals("new", order.orderStatus)
        assertNull(order.paidOn)
    }
}

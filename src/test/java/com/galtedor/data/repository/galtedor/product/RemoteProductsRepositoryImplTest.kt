/*
 * Runs the order repository against the backend that BackendRunner serves. JUnit builds a new
 * instance for each test, so each test signs in a new guest and gets a fresh internal id, one
 * print and an empty serverOrderId. createPrint uploads the print into that order and takes the
 * server's order id from the product-added callback. The first test then submits the order and
 * checks the totals; the second lists the guest's orders. serverOrderId is only set inside
 * createPrint, so it must run before any assertion reads it.
 */
package com.galtedor.data.repository.galtedor.product

import android.content.ComponentCallbacks
import com.galtedor.BackendRunner
import com.galtedor.Config
import com.galtedor.account.UserRepository
import com.galtedor.data.rest.galtedor.GaltedorApi
import com.galtedor.domain.Fixtures
import com.galtedor.domain.model.address.ShippingAddress
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.OrderItem
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.user.User
import com.galtedor.domain.repository.galtedor.OrderRepository
import com.galtedor.domain.repository.galtedor.RemoteSettingsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.getKoin
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal
import java.util.UUID

@RunWith(BackendRunner::class)
class RemoteProductsRepositoryImplTest {
    /**
     * Koin comes from the Robolectric application, so every repository here is the instance the
     * app's container resolves.
     */
    private val koin = (RuntimeEnvironment.getApplication() as ComponentCallbacks).getKoin()
    private val orders = koin.get<OrderRepository>()
    private val user = koin.get<UserRepository>().signInAsGuest("en")
    private val internalId = UUID.randomUUID()
    /**
     * One print size (1L, "0.5") with count 1 and one photo; the first test reuses this print,
     * with its server id copied in, as the order item.
     */
    private val print = Fixtures.singlePrint(listOf(Fixtures.printSize(1L, "0.5") to 1), listOf(Fixtures.photo("a.jpg")))
    /**
     * Holds "" until onProductAdded runs.
     */
    private var serverOrderId = ""

    /** Creates the print on the server in the order [internalId], as the upload does; returns its server id. */
    private fun createPrint(user: User): Long = runBlocking {
        // The !! fails the test with a NullPointerException if the repository returns no server id
        // for the print.
        orders.createSinglePrintOrder(
            print, internalId.toString(), user, koin.get<GaltedorApi>(),
            object : OrderRepository.SinglePrintProgressListener {
                override suspend fun onUploadProgress(uploadedBytes: Long, bytesToUpload: Long) = Unit
            },
            object : OrderRepository.ProductAddListener {
                override suspend fun onProductAdded(updatedProductRemoteId: Long, productType: ProductType, login: String) {
                    // The login argument carries the server's order id, which both tests compare
                    // with what later calls return.
                    serverOrderId = login
                }
            },
        )!!
    }

    // Submitting the order (v6/update_submit_order) returns the totals the server computed for its items,
    // quantity, currency and shipping: two prints at the 5 USD minimum plus 2 USD shipping for 0.4 kg, in KWD.
    @Test
    fun submittedOrderGetsTheServersTotals() {
        val printId = createPrint(user)
        // first throws NoSuchElementException if the server's English country list has no "KW"
        // entry.
        val kuwait = koin.get<RemoteSettingsRepository>().getCountries("en").first { it.code == "KW" }
        val address = ShippingAddress(
            ShippingAddress.ID_UNKNOWN, kuwait, null, "Kuwait City", "Sharq", "Block 2", "", "", "", "", "13001",
            "Ann", "Lee", "ann@example.com", kuwait, "55512345", null, null,
        )
        // Copying printId into the print ties the item to the product created on the server rather
        // than to the local fixture.
        val item = OrderItem(1L, 2, 1L, emptySet(), print.copy(externalId = printId), BigDecimal("1.55"), "KWD")
        val order = Order.EMPTY_CART.copy(internalId = internalId, orderItems = listOf(item), shippingAddress = address)

        val info = orders.buildOrderInfo(user, order, BigDecimal("0.4"), "KWD", null)

        assertEquals(serverOrderId, info.orderId)
        // compareTo ignores scale where equals does not: 3.72 and 3.720 are equal here but not
        // under equals.
        assertEquals(0, BigDecimal("3.720").compareTo(info.price.getValue("KWD")))
        assertEquals(0, BigDecimal.ZERO.compareTo(info.discount.getValue("KWD")))
    }

    // The orders list (v2/get_orders) holds the order the server opened for the uploaded print, under its id.
    @Test
    fun ordersListHoldsTheOrderTheServerOpened() {
        createPrint(user)
        // single() also checks that the fresh guest has exactly one order, the one createPrint
        // opened.
        val listed = orders.getOrders2(user.session!!, Config.englishLanguage).single()
        assertEquals(serverOrderId, listed.orderId)
        assertEquals("draft_cart", listed.orderStatus)
    }
}

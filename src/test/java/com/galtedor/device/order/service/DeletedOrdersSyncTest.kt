package com.galtedor.device.order.service

// Deleted-orders sync: an order deleted in the app (order details' delete) is removed on the backend
// (v1/remove_finished_order) by the sync work. While the server does not count the order finished the work is
// retried after its backoff, and the retry after the order is placed removes it.
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.galtedor.App
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.reachHome
import com.galtedor.BackendRunner
import com.galtedor.Config
import com.galtedor.backend.TestServer
import com.galtedor.device.uploads.CartProducts
import com.galtedor.domain.interactor.order.AssignOrderSessionInteractor
import com.galtedor.domain.model.address.ShippingAddress
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.OrderRepository
import com.galtedor.domain.repository.galtedor.RemoteSettingsRepository
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.robolectric.shadows.ShadowSystemClock
import java.math.BigDecimal
import java.time.Duration

// WorkManager reads the time from System.currentTimeMillis: instrumented, it reads Robolectric's clock, which the test
// moves past the backoff.
@RunWith(BackendRunner::class)
@org.robolectric.annotation.Config(instrumentedPackages = ["androidx.work"])
class DeletedOrdersSyncTest : KoinComponent {

    @Test
    fun deletedOrderIsRemovedOnBackendByARetry() {
        reachHome()
        val print = CartProducts.awaitUploaded(CartProducts.photoPrintInCart(1))
        val products = get<LocalProductsRepository>()
        val order = products.getOrderByProduct(print.id!!, ProductType.SINGLE_PRINT)!!
        val user = App.instance.account.user!!
        val remote = get<OrderRepository>()
        fun listed() = remote.getOrders2(user.session!!, Config.englishLanguage).map { it.orderId }

        get<AssignOrderSessionInteractor>().execute(AssignOrderSessionInteractor.AssignOrderSessionParams("", order.id!!)).blockingGet()
        val work = WorkManager.getInstance(App.instance)
        awaitTrue("a first pass the server refused, waiting for its retry") {
            work.getWorkInfosForUniqueWork(SynchronizeDeletedOrdersWork.getUniqueWorkName()).get()
                .any { it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount >= 1 }
        }
        assertTrue(order.externalId in listed())

        // The order is placed on the server (submitted with an address, then paid), as checkout would have done.
        val kuwait = get<RemoteSettingsRepository>().getCountries("en").first { it.code == "KW" }
        val address = ShippingAddress(
            ShippingAddress.ID_UNKNOWN, kuwait, null, "Kuwait City", "Sharq", "Block 2", "", "", "", "", "13001",
            "Ann", "Lee", "ann@example.com", kuwait, "55512345", null, null,
        )
        val info = remote.buildOrderInfo(user, order.copy(shippingAddress = address), BigDecimal("0.2"), "KWD", null)
        assertTrue(TestServer.backend.markOrderPaid(info.orderId))

        ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
        awaitTrue("the order removed on the backend") { order.externalId !in listed() }
    }
}

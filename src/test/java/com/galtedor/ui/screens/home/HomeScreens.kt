package com.galtedor.ui.screens.home

import android.app.Activity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.fragments
import com.galtedor.AppDriver.step
import com.galtedor.R
import com.galtedor.domain.interactor.cart.CartItemInteractor
import com.galtedor.domain.interactor.product.CreateProductInteractor
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.productType
import com.galtedor.domain.model.order.OrderStatus
import com.galtedor.domain.model.product.Product
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.ui.screens.dialog.rateus.main.RateUsDialog
import io.reactivex.Single
import org.koin.core.context.GlobalContext
import java.math.BigDecimal

/** What the home tests share: the home nav controller, the rate-us dialog home asks for, and products made as the app makes them. */
object HomeScreens {

    fun navController(home: Activity): NavController = Navigation.findNavController(home, R.id.homeNavHost)

    fun awaitDestination(home: Activity, id: Int) =
        awaitTrue("destination ${home.resources.getResourceEntryName(id)}") { navController(home).currentDestination?.id == id }

    fun rateUsDialogsShown(home: Activity) = fragments(home).filterIsInstance<RateUsDialog>().count { it.dialog?.isShowing == true }

    /**
     * Home asks for a rating when it opens (twice at launch) and the server answers whether to show it; when the
     * dialog shows, the user taps outside it.
     */
    fun dismissRateUs(home: Activity) {
        val deadline = System.currentTimeMillis() + RATE_US_WAIT_MS
        while (rateUsDialogsShown(home) == 0 && System.currentTimeMillis() < deadline) step()
        repeat(5) { step() }
        fragments(home).filterIsInstance<RateUsDialog>().forEach { it.dialog?.cancel() }
        step()
    }

    private const val RATE_US_WAIT_MS = 5_000L

    /** A photo print in progress, made by the app's own product code as the creation screens make it. */
    fun makePhotoPrint(): BaseProduct {
        val koin = GlobalContext.get()
        val size = koin.get<ProductSettingsRepository>().getSinglePrintSettings().singlePrintSizes.first()
        val product = Product(
            sizesId = size.id, minPhoto = 1, width = size.width, height = size.height,
            subType = ProductSubType.SinglePrint.Photo, pages = 1
        )
        return await("the photo print", koin.get<CreateProductInteractor>()
            .execute(CreateProductInteractor.CreateProductParams(product, emptyList()))).productObject
    }

    /** Adds [product] to the cart as the review screen's add-to-cart does; returns the cart's order id. */
    fun addToCart(product: BaseProduct): Long {
        // The item is stored before its upload resumes; the upload (L1) is not what these tests look at.
        await("the cart item", GlobalContext.get().get<CartItemInteractor>().execute(CartItemInteractor.CartItemParams(product, BigDecimal.ONE)))
        return requireNotNull(GlobalContext.get().get<LocalProductsRepository>().getOrderByProduct(product.id!!, product.productType)?.id)
    }

    /** The order [orderId] was placed: it leaves the cart and counts among the user's orders. */
    fun markPlaced(orderId: Long) {
        val repository = GlobalContext.get().get<LocalProductsRepository>()
        repository.updateOrderStatus(requireNotNull(repository.getOrderById(orderId)), OrderStatus.PROCESSING)
    }

    /** Waits for [single], which runs on the app's own threads, while the main looper moves on as it does for the screens. */
    fun <T : Any> await(what: String, single: Single<T>): T {
        var result: Result<T>? = null
        single.subscribe({ result = Result.success(it) }, { result = Result.failure(it) })
        awaitTrue(what) { result != null }
        return result!!.getOrThrow()
    }
}

package com.galtedor.ui.screens.home

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.galtedor.App
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.click
import com.galtedor.AppDriver.fragments
import com.galtedor.AppDriver.step
import com.galtedor.R
import com.galtedor.backend.TestServer
import com.galtedor.domain.interactor.cart.CartItemInteractor
import com.galtedor.domain.interactor.product.CreateProductInteractor
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.productType
import com.galtedor.domain.model.order.OrderStatus
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.product.Product
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.ui.screens.dialog.rateus.main.RateUsDialog
import com.galtedor.ui.screens.home.home.HomeFragment
import com.galtedor.ui.screens.home.menu.HomeMenuFragment
import com.galtedor.ui.screens.home.menu.loggedin.HomeMenuLoggedInFragment
import com.galtedor.ui.screens.home.menu.notloggedin.HomeMenuNotLoggedInFragment
import io.reactivex.Single
import org.koin.core.context.GlobalContext
import java.math.BigDecimal

/**
 * What the home tests share: the home nav controller, the main menu, the rate-us dialog home asks for, and products
 * made as the app makes them.
 */
object HomeScreens {

    /**
     * From home, the gift button opens the main menu (its taps go to the button's icon); returns the menu's body [B].
     * A menu already open (where a screen opened from it goes back to) is used as it is.
     */
    inline fun <reified B : Fragment> openMenu(home: Activity): View {
        if (navController(home).currentDestination?.id == R.id.home_menu) {
            fragments(home).filterIsInstance<B>().firstOrNull { it.isResumed }?.let { return it.requireView() }
        }
        tapGift(home)
        return awaitFragment<B>(home).requireView()
    }

    /**
     * Taps home's gift button, which opens the menu; a rating dialog that home's ask brought is dismissed first, and a
     * button that home folded as it scrolled unfolds at the first tap, so the user taps it again.
     */
    fun tapGift(home: Activity): HomeMenuFragment {
        pressGift(home)
        return awaitFragment(home)
    }

    /**
     * [tapGift]'s taps alone: a menu that opened and went again (a call of its met an ended session, and the log-out
     * took it off with home) is not tapped for again, as home's new gift button is not the one the user tapped.
     */
    fun pressGift(home: Activity) {
        if (rateUsDialogsShown(home) > 0) dismissRateUs(home)
        val icon = awaitFragment<HomeFragment>(home).requireView().findViewById<View>(R.id.gift).findViewById<View>(R.id.iconImage)
        click(icon)
        repeat(4) { step() }
        if (fragments(home).none { it is HomeMenuFragment } && icon.isShown) click(icon)
    }

    /** From home, opens the main menu (the guest's or the signed-in user's) and taps its row [row] once it is enabled. */
    fun clickMenuRow(home: Activity, row: Int) {
        val menu = if (App.instance.account.user?.isGuest == false) openMenu<HomeMenuLoggedInFragment>(home)
        else openMenu<HomeMenuNotLoggedInFragment>(home)
        val view = menu.findViewById<View>(row)
        awaitTrue("${home.resources.getResourceEntryName(row)} to be enabled") { view.isEnabled && view.isShown }
        click(view)
    }

    fun navController(home: Activity): NavController = Navigation.findNavController(home, R.id.homeNavHost)

    fun awaitDestination(home: Activity, id: Int) =
        awaitTrue("destination ${home.resources.getResourceEntryName(id)}") { navController(home).currentDestination?.id == id }

    fun rateUsDialogsShown(home: Activity) = fragments(home).filterIsInstance<RateUsDialog>().count { it.dialog?.isShowing == true }

    /**
     * Home asks for a rating when it opens (twice at launch) and the server answers whether to show it; when the
     * dialog shows, the user taps outside it.
     */
    fun dismissRateUs(home: Activity) {
        val rated = TestServer.backend.ratings().size
        val deadline = System.currentTimeMillis() + RATE_US_WAIT_MS
        while (rateUsDialogsShown(home) == 0 && System.currentTimeMillis() < deadline) step()
        // Home asks no more once the server holds the dismissal; an answer already on its way still shows.
        if (rateUsDialogsShown(home) > 0) awaitTrue("the dismissal sent") {
            fragments(home).filterIsInstance<RateUsDialog>().forEach { it.dialog?.cancel() }
            TestServer.backend.ratings().size > rated
        }
        repeat(5) { step() }
        fragments(home).filterIsInstance<RateUsDialog>().forEach { it.dialog?.cancel() }
        step()
    }

    private const val RATE_US_WAIT_MS = 10_000L

    /** A photo print in progress of [photos], made by the app's own product code as the creation screens make it. */
    fun makePhotoPrint(photos: List<Photo> = emptyList()): BaseProduct {
        val koin = GlobalContext.get()
        val size = koin.get<ProductSettingsRepository>().getSinglePrintSettings().singlePrintSizes.first()
        val product = Product(
            sizesId = size.id, minPhoto = 1, width = size.width, height = size.height,
            subType = ProductSubType.SinglePrint.Photo, pages = 1
        )
        return await("the photo print", koin.get<CreateProductInteractor>()
            .execute(CreateProductInteractor.CreateProductParams(product, photos))).productObject
    }

    /** Adds [product] to the cart as the review screen's add-to-cart does; returns the cart's order id. */
    fun addToCart(product: BaseProduct): Long {
        // The item is stored before its upload resumes; the upload is not what these tests look at.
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

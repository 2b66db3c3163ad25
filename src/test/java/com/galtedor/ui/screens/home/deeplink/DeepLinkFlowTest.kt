package com.galtedor.ui.screens.home.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.galtedor.AppDriver
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.follow
import com.galtedor.AppDriver.reachHome
import com.galtedor.AppDriver.texts
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.screens.home.HomeActivity
import com.galtedor.ui.screens.home.HomeScreens.addToCart
import com.galtedor.ui.screens.home.HomeScreens.dismissRateUs
import com.galtedor.ui.screens.home.account.discounts.DiscountFragment
import com.galtedor.ui.screens.home.cart.CartFragment
import com.galtedor.ui.screens.home.editor.EditorProjects
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorFragment
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorFragmentArgs
import com.galtedor.ui.screens.home.home.HomeFragment
import com.galtedor.ui.screens.home.orders.orderdetails.OrderDetailsFragment
import com.galtedor.ui.screens.home.orders.orderdetails.OrderDetailsFragmentArgs
import com.galtedor.ui.screens.home.product.create.description.ProductDescriptionFragment
import com.galtedor.ui.screens.home.product.create.description.ProductDescriptionFragmentArgs
import com.galtedor.ui.screens.home.product.create.wallart.SelectWallArtCategoryFragment
import com.galtedor.ui.screens.splash.SplashActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode

/** Deep links and push extras (ORDER_DETAILS, PRODUCT_REVIEW, FREE_ORDERS); free orders after a referral push. */
@RunWith(BackendRunner::class)
class DeepLinkFlowTest {

    private val navigator get() = GlobalContext.get().get<DeepLinkNavigator>()

    // A dynamic link opens the splash, which resolves it and starts home with its screen.
    private fun openLink(path: String): Activity = follow(
        Robolectric.buildActivity(
            SplashActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("https://galtedor.page.link/?link=" + Uri.encode("https://app.example$path")))
        ).setup().get()
    )

    // /home and an unknown path open home; /cart the cart, with home under it (back returns there); /photobooks the album's and /prints the photo prints' description; /wall-art the wall-art categories with their prices.
    @Test
    fun linksOpenHomeCartAndWallArt() {
        reachHome()
        awaitFragment<HomeFragment>(openLink("/home"))
        val cart = openLink("/cart")
        awaitFragment<CartFragment>(cart)
        // Home's rating request may stand over the cart; the user closes it first.
        dismissRateUs(cart)
        AppDriver.back(cart)
        awaitFragment<HomeFragment>(cart)
        assertEquals(ProductSubType.Album, described(openLink("/photobooks")))
        assertEquals(ProductSubType.SinglePrint.Photo, described(openLink("/prints")))
        awaitFragment<HomeFragment>(openLink("/nowhere"))
        val wallArt = awaitFragment<SelectWallArtCategoryFragment>(openLink("/wall-art"))
        awaitTrue("the wall-art prices") { texts(wallArt.requireView()).any { it.contains("KWD") } }
    }

    // The push for a used referral code (FREE_ORDERS) opens the discounts screen with the invite code; back
    // returns home.
    @Test
    fun freeOrdersPushOpensDiscounts() {
        reachHome()
        val home = openPush(navigator.createFreeOrdersIntent())
        val discounts = awaitFragment<DiscountFragment>(home)
        awaitTrue("the invite code") { texts(discounts.requireView()).any { it.startsWith("INVITE") } }
        dismissRateUs(home)
        AppDriver.back(home)
        awaitFragment<HomeFragment>(home)
    }

    // A PRODUCT_REVIEW push opens its project in the project's editor.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun productReviewPushOpensTheProjectInItsEditor() {
        reachHome()
        val id = EditorProjects.createSinglePrint(1)
        val editor = awaitFragment<SinglePrintEditorFragment>(openPush(navigator.createProductReviewIntent(id, ProductType.SINGLE_PRINT)))
        assertEquals(id, SinglePrintEditorFragmentArgs.fromBundle(editor.requireArguments()).singlePrintId)
    }

    // An ORDER_DETAILS push opens that order's details with its item (an order in the cart, until a test helper
    // places one through checkout).
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun orderDetailsPushOpensThatOrder() {
        reachHome()
        val orderId = addToCart(EditorProjects.singlePrint(EditorProjects.createSinglePrint(1)))
        val details = awaitFragment<OrderDetailsFragment>(openPush(navigator.createOrderDetailsIntent(orderId)))
        assertEquals(orderId, OrderDetailsFragmentArgs.fromBundle(details.requireArguments()).orderId)
        val items = details.requireView().findViewById<RecyclerView>(R.id.orderDetailsRecyclerView)
        awaitTrue("the order's item") { items.adapter?.itemCount == 1 }
    }

    private fun described(activity: Activity) =
        ProductDescriptionFragmentArgs.fromBundle(awaitFragment<ProductDescriptionFragment>(activity).requireArguments()).productType

    /** A push's notification starts home with the intent the navigator made. */
    private fun openPush(intent: Intent): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
}

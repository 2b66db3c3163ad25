package com.galtedor.ui.screens.home.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.follow
import com.galtedor.AppDriver.reachHome
import com.galtedor.AppDriver.texts
import com.galtedor.BackendRunner
import com.galtedor.ui.screens.home.account.discounts.DiscountFragment
import com.galtedor.ui.screens.home.cart.CartFragment
import com.galtedor.ui.screens.home.home.HomeFragment
import com.galtedor.ui.screens.home.product.create.description.ProductDescriptionFragment
import com.galtedor.ui.screens.home.product.create.wallart.SelectWallArtCategoryFragment
import com.galtedor.ui.screens.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric

/** A6 deep links and push extras, J6 free orders after a referral push. */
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

    // A6: /home and an unknown path open home; /cart the cart; /photobooks and /prints their product; /wall-art the wall-art categories with their prices.
    @Test
    fun linksOpenHomeCartAndWallArt() {
        reachHome()
        awaitFragment<HomeFragment>(openLink("/home"))
        awaitFragment<CartFragment>(openLink("/cart"))
        awaitFragment<ProductDescriptionFragment>(openLink("/photobooks"))
        awaitFragment<ProductDescriptionFragment>(openLink("/prints"))
        awaitFragment<HomeFragment>(openLink("/nowhere"))
        val wallArt = awaitFragment<SelectWallArtCategoryFragment>(openLink("/wall-art"))
        awaitTrue("the wall-art prices") { texts(wallArt.requireView()).any { it.contains("KWD") } }
    }

    // J6 + A6: the push for a used referral code (FREE_ORDERS) opens the discounts screen with the invite code.
    @Test
    fun freeOrdersPushOpensDiscounts() {
        reachHome()
        val home = Robolectric.buildActivity(com.galtedor.ui.screens.home.HomeActivity::class.java, navigator.createFreeOrdersIntent())
            .setup().get()
        val discounts = awaitFragment<DiscountFragment>(home)
        awaitTrue("the invite code") { texts(discounts.requireView()).any { it.startsWith("INVITE") } }
    }
}

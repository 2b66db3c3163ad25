package com.galtedor.ui.recovery

// Crash recovery: the home destinations record the recovery point (here the photo print's editor); after a crash,
// caught by the app's crash handler, the next start resumes there. A start after the cart opens the cart, where the
// checkout flow starts.
import androidx.navigation.findNavController
import com.galtedor.AppDriver
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.follow
import com.galtedor.AppDriver.launchSplash
import com.galtedor.AppDriver.reachHome
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.device.uploads.CartProducts
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.screens.home.HomeActivity
import com.galtedor.ui.screens.home.HomeScreens.dismissRateUs
import com.galtedor.ui.screens.home.cart.CartFragment
import com.galtedor.ui.screens.home.cart.Shop
import com.galtedor.ui.screens.home.home.HomeFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(BackendRunner::class)
class CrashResumeTest {

    // The editor is on the back stack (a launch's rate-us dialog may stand above it).
    private fun HomeActivity.editsPrint(id: Long): Boolean = runCatching {
        findNavController(R.id.homeNavHost).getBackStackEntry(R.id.singlePrintEditorFragment).arguments?.getLong("singlePrintId") == id
    }.getOrDefault(false)

    @Test
    fun nextStartResumesWhereTheAppCrashed() {
        val home = reachHome()
        val print = CartProducts.photoPrintInCart(1)
        // The editor, as the cart's or the projects' rows open it.
        home.showEditProduct(print.id!!, ProductType.SINGLE_PRINT, false)
        awaitTrue("the print's editor") { home.editsPrint(print.id!!) }

        val handler = Thread.getDefaultUncaughtExceptionHandler()
        assertTrue(handler is CallbackExceptionHandler)
        handler!!.uncaughtException(Thread.currentThread(), IllegalStateException("crash in the editor"))

        val next = follow(launchSplash()) as HomeActivity
        awaitTrue("the print's editor after the restart") { next.editsPrint(print.id!!) }
    }

    @Test
    fun nextStartAfterTheCartOpensTheCart() {
        val home = reachHome()
        Shop.printToCart(home, "Beach days")
        val next = follow(launchSplash())
        awaitFragment<CartFragment>(next)
        dismissRateUs(next)
        AppDriver.back(next)
        awaitFragment<HomeFragment>(next)
    }
}

package com.galtedor.ui.screens.home

import android.view.View
import androidx.annotation.IdRes
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.screens.base.Router
import com.galtedor.ui.screens.home.cart.NavigationSignUpMode

/**
 * Router of the home screens; HomeRouterImpl implements it over the home nav controller, and
 * HomeActivity delegates to that.
 */
interface HomeRouter : Router {

    /**
     * Null until the home graph has been set.
     */
    val currentDestination: NavDestination?

    fun navigate(directions: NavDirections, navOptions: NavOptions? = null)

    fun navigateUsingNavController(directions: NavDirections)

    /**
     * Like navigate, but an action the current destination does not know is ignored.
     */
    fun navigateSafe(directions: NavDirections)

    fun navigateUp(): Boolean

    fun popBackStack(): Boolean

    fun popBackStackTo(@IdRes destinationId: Int, inclusive: Boolean = false): Boolean

    fun popBackStack(@IdRes destinationId: Int): Boolean = popBackStackTo(destinationId, false)

    fun back(): Boolean = popBackStack()

    fun navigateBack(): Boolean = navigateUp()

    /**
     * Leaves the current screen.
     */
    fun exit() {
        navigateUp()
    }

    /**
     * True when the current destination is the start destination of its graph.
     */
    fun isAtRoot(): Boolean = currentDestination?.let { it.id == it.parent?.startDestination } ?: true

    fun goBack()

    fun showOrderDetails(orderId: Long, isEditMode: Boolean, options: OrderDetailsRoutingOptions)

    /**
     * Opens the store listing of the app.
     */
    fun showCart()

    fun showEditProduct(productId: Long, productType: ProductType, clearStack: Boolean = false)

    fun showProductTypeScreen(productType: ProductSubType, sharedElements: List<Pair<View, String>>)

    fun showProductCreation(productType: ProductSubType, sharedElements: List<Pair<View, String>>?)

    fun callPhone(number: String)

    fun sendEmail(to: String)

    fun openChatSupport()

    fun openUrl(url: String)

    fun refreshSettings()

    /**
     * Sets the home graph again, which shows the home screen.
     */
    fun openNotifications()

    fun navigateToSignUp(navigationSignUpMode: NavigationSignUpMode)

    fun toSignUp(navigationSignUpMode: NavigationSignUpMode) = navigateToSignUp(navigationSignUpMode)

    enum class OrderDetailsRoutingOptions {
        /**
         * Opens order details above the current screen.
         */
        SHOW_ORDER_DETAILS_SCREEN,

        /**
         * Opens order details with only the home screen below it.
         */
        SHOW_ORDER_DETAILS_SCREENS_STACK
    }
}

/*
 * Routes the home activity's screens. Moves within the navigation graph go through the NavRouter
 * helpers, while phone, email, browser, chat and store requests start external activities from the
 * current HomeActivity. Assigning activity attaches its home nav host controller together with a
 * HomeDestinationListener, so each destination updates the account check point. Methods that call
 * requireActivity need activity set first. Most intent launchers turn a missing handler app into a
 * logged error and a toast; showCart and openChatSupport do not.
 */
package com.galtedor.ui.screens.home

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import com.galtedor.GlobalNavDirections
import com.galtedor.HomeNavDirections
import com.galtedor.R
import com.galtedor.account.Account
import com.galtedor.core.log.LogManager
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.screens.base.NavRouter
import com.galtedor.ui.screens.home.cart.NavigationSignUpMode
import com.galtedor.ui.screens.home.product.create.description.ProductDescriptionFragmentArgs
import com.zopim.android.sdk.prechat.ZopimChatActivity
import kotlin.properties.Delegates
import com.xmartlabs.swissknife.core.extensions.exhaustive

class HomeRouterImpl(galtedorAccount: Account) : NavRouter(), HomeRouter {
    private val logger = LogManager.instance.TagLogger("HomeRouter")

    /**
     * One listener is made per router and reused for every activity assigned. So only the first
     * destination event after the router is built is skipped, not the first one per activity.
     */
    private val destinationListener = HomeDestinationListener(galtedorAccount)
    /**
     * Each non-null assignment attaches the new activity's controller, while assigning null only
     * clears the reference and detaches nothing.
     */
    var activity: HomeActivity? by Delegates.observable(null) { _, _, new ->
        new?.findNavController(R.id.homeNavHost)?.let { attachNavController(it, destinationListener) }
    }

    /**
     * This throws IllegalArgumentException when no activity is set, and none of the catch blocks
     * below handle it.
     */
    private fun requireActivity(): HomeActivity = requireNotNull(this.activity)

    override fun showOrderDetails(
            orderId: Long,
            isNewOrder: Boolean,
            options: HomeRouter.OrderDetailsRoutingOptions
    ) {
        when (options) {
            HomeRouter.OrderDetailsRoutingOptions.SHOW_ORDER_DETAILS_SCREEN ->
                navigate(GlobalNavDirections.orderDetails(orderId, isNewOrder))
            // Pops everything above homeFragment, keeping homeFragment itself, before pushing
            // order details, so going back from details lands on home.
            HomeRouter.OrderDetailsRoutingOptions.SHOW_ORDER_DETAILS_SCREENS_STACK -> {
                val options = NavOptions.Builder()
                        .setPopUpTo(R.id.homeFragment, false)
                        .build()
                navigate(GlobalNavDirections.orderDetails(orderId, isNewOrder), options)
            }
        }
    }

    override fun showCart() {
        try {
            // Opens a fixed web address with ACTION_VIEW; a missing handler is caught with no log
            // or toast.
            requireActivity().startActivity(Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://play.google.com/store/apps/details?id=com.galtedor")
            })
        } catch (exception: ActivityNotFoundException) {
        }
    }

    override fun goBack() {
        // When the NavRouter stack has nothing to pop, this falls back to the fragment manager.
        // With more than one entry it pops the top one, otherwise it finishes the activity.
        if (!popBackStack()) {
            activity?.let { activity ->
                logger.debug("Remove top fragment")
                if (activity.supportFragmentManager.backStackEntryCount > 1)
                    activity.supportFragmentManager.popBackStack()
                else
                    activity.finish()
            }
        }
    }

    override fun showProductTypeScreen(
            productType: ProductSubType,
            sharedElements: List<Pair<View, String>>
    ) {
        val sharedElementsExtras = buildSharedElementExtras(sharedElements)
        // Only Album and SinglePrint.Photo open the description screen with their subtype and
        // shared-element transition. Every other subtype opens the digitizing screen with no
        // arguments or extras.
        if (productType == ProductSubType.Album || productType == ProductSubType.SinglePrint.Photo) {
            navigateWith(
                    R.id.productDescriptionFragment,
                    ProductDescriptionFragmentArgs(productType).toBundle(),
                    navigatorExtras = sharedElementsExtras
            )
        } else {
            navigateWith(R.id.productDigitizingFragment)
        }
    }

    override fun showEditProduct(id: Long, productType: ProductType, clearStack: Boolean) {
        val navDirections = when (productType) {
            ProductType.ALBUM -> GlobalNavDirections.albumEditor(id)
            ProductType.SINGLE_PRINT -> GlobalNavDirections.singlePrintEditor(id)
        }
        // With clearStack, screens above homeFragment are popped first so the editor sits directly
        // on home; otherwise the editor is pushed onto the current stack.
        val options = if (clearStack) {
            NavOptions.Builder()
                    .setPopUpTo(R.id.homeFragment, false)
                    .build()
        } else null
        navigate(navDirections, options)
    }

    override fun showProductCreation(
            productType: ProductSubType,
            sharedElements: List<Pair<View, String>>?
    ) {
        // A null list means the navigation runs without navigator extras.
        val sharedElementsExtras = sharedElements?.let { buildSharedElementExtras(sharedElements) }
        navigateWith(
                R.id.action_createProductFragment_to_productDescriptionFragment,
                ProductDescriptionFragmentArgs(productType).toBundle(),
                navigatorExtras = sharedElementsExtras
        )
    }

    override fun callPhone(number: String) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; it places no call and
            // needs no call permission.
            requireActivity().startActivity(Intent(Intent.ACTION_DIAL).apply {
                data = Uri.parse("tel:$number")
            })
        } catch (exception: ActivityNotFoundException) {
            logger.error(exception.localizedMessage)
            Toast.makeText(
                    activity,
                    requireActivity().resources.getString(R.string.no_phone_app_found),
                    Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun sendEmail(to: String) {
        try {
            // ACTION_SENDTO with a mailto URI offers only apps that handle mailto, and fromParts
            // encodes the address into the URI.
            requireActivity().startActivity(Intent(
                    Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", to, null)
            ))
        } catch (exception: ActivityNotFoundException) {
            logger.error(exception.localizedMessage)
            Toast.makeText(
                    activity,
                    requireActivity().resources.getString(R.string.no_email_app_found),
                    Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun openChatSupport() {
        // This is an explicit intent to the chat SDK's activity class, and it has no
        // ActivityNotFoundException handler.
        requireActivity().startActivity(Intent(activity, ZopimChatActivity::class.java))
    }

    override fun openUrl(url: String) {
        try {
            val urlWithScheme = when {
                url.startsWith("http://") || url.startsWith("https://") -> url
                else -> "http://$url"
            }

            val urlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(urlWithScheme))
            requireActivity().startActivity(urlIntent)
        } catch (exception: ActivityNotFoundException) {
            logger.error(exception.localizedMessage)
            Toast.makeText(
                    activity,
                    requireActivity().resources.getString(R.string.no_browser_app_found),
                    Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun refreshSettings() {
        // This does nothing when no activity is set; otherwise it acts as a back press on the
        // activity.
        activity?.onBackPressed()
    }

    override fun openNotifications() {
        // Switches the navigation graph instead of pushing a destination. The graph is an xml
        // resource: the build's aapt has no navigation resource type.
        setNavigationGraph(R.xml.notifications_navigation_graph)
    }

    override fun navigateToSignUp(navigationSignUpMode: NavigationSignUpMode) {
        val result = when (navigationSignUpMode) {
            // Goes to the home action after popping back to the shopping cart screen, which stays
            // on the stack.
            NavigationSignUpMode.FROM_CART -> navigate(
                    HomeNavDirections.homeAction(),
                    NavOptions.Builder()
                            .setPopUpTo(R.id.shoppingCartFragment, false)
                            .build()
            )
            NavigationSignUpMode.FROM_REVIEW_ORDER ->
                popBackStackTo(R.id.orderReviewFragment, false)
            NavigationSignUpMode.FROM_DISCOUNT_SCREEN ->
                popBackStackTo(R.id.detailedDiscountFragment, false)
            NavigationSignUpMode.FROM_HOME -> openNotifications()
        }
        // Reading the value makes the when an expression, so a NavigationSignUpMode case without a
        // branch stops the build.
        result.exhaustive
    }
}

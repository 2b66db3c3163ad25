/*
 * Builds Intents that open HomeActivity carrying a DeepLinkScreen, stored as its enum ordinal,
 * plus optional id and product-type extras, and later decodes those Intents to drive a HomeRouter.
 * The create methods write the extras, isDeepLink checks for the screen extra, and
 * navigateToDeepLink reads it and picks one router call per screen. Since screens and product
 * types travel as ordinals, the order of DeepLinkScreen and ProductType entries must stay the same
 * between writing and reading an Intent.
 */
package com.galtedor.ui.screens.home.deeplink

import android.content.Intent
import android.net.Uri
import androidx.navigation.NavOptions
import com.galtedor.App
import com.galtedor.GlobalNavDirections
import com.galtedor.HomeNavDirections
import com.galtedor.R
import com.galtedor.core.log.LogManager
import com.galtedor.core.log.Logger
import com.galtedor.account.Account
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.screens.home.HomeActivity
import com.galtedor.ui.screens.home.HomeRouter
import com.xmartlabs.swissknife.core.extensions.exhaustive

class DeepLinkNavigatorImpl(
    private val galtedorAccount: Account,
) : DeepLinkNavigator {
    /**
     * Tagged with the class's simple name and used to log deep links that lack required extras.
     */
    private val logger: Logger = LogManager.instance.get(javaClass.simpleName)

    private fun createDeepLinkIntent(screen: DeepLinkScreen): Intent {
        val homeIntent = createHomeIntent()
        return homeIntent.putDeepLinkExtra(screen)
    }

    private fun Intent.getDeepLinkScreen(): DeepLinkScreen? {
        // A missing extra reads as -1 and any negative value means no deep link; otherwise the
        // value indexes the enum, e.g. 3 gives ORDER_DETAILS.
        val id = getIntExtra(DEEPLINK_EXTRA_KEY, -1)
        return if (id < 0) null
        else enumValues<DeepLinkScreen>()[id]
    }

    private fun Intent.putDeepLinkExtra(screen: DeepLinkScreen): Intent {
        // Stores the ordinal, e.g. CART as 0 and WALL_ART as 7.
        return putExtra(DEEPLINK_EXTRA_KEY, screen.ordinal)
    }

    /**
     * True exactly when the screen extra is present with a non-negative value.
     */
    override fun isDeepLink(intent: Intent): Boolean {
        val value = intent.getDeepLinkScreen()
        return value != null
    }

    override fun navigateToDeepLink(router: HomeRouter, intent: Intent) {
        val result = when (intent.getDeepLinkScreen()) {
            DeepLinkScreen.CART -> {
                val directions = GlobalNavDirections.cartAction()
                // Pops back to the home screen and keeps it, so the target sits directly
                // above it.
                val opts = NavOptions.Builder().setPopUpTo(R.id.homeFragment, false).build()
                router.navigate(directions, opts)
            }

            // Same back-stack handling as CART: the home screen is kept directly beneath the
            // target.
            DeepLinkScreen.FREE_ORDERS -> {
                val directions = GlobalNavDirections.actionReferralProgram()
                val opts = NavOptions.Builder().setPopUpTo(R.id.homeFragment, false).build()
                router.navigate(directions, opts)
            }

            DeepLinkScreen.HOME -> {
                // HOME goes straight through the nav controller with no pop-up options.
                router.navigateUsingNavController(directions = HomeNavDirections.homeAction())
            }

            DeepLinkScreen.ORDER_DETAILS -> {
                // A missing id reads as -1, so the link is rejected; the return leaves
                // navigateToDeepLink entirely without navigating.
                val orderId = intent.getLongExtra(MAIN_DATA_ID_EXTRA_KEY, -1)

                if (orderId < 0) {
                    logger.error("Order DeepLink is not valid")
                    return
                }

                router.showOrderDetails(
                    orderId = orderId,
                    isEditMode = false,
                    options = HomeRouter.OrderDetailsRoutingOptions.SHOW_ORDER_DETAILS_SCREENS_STACK,
                )
            }

            DeepLinkScreen.PHOTOBOOKS -> {
                router.navigateUsingNavController(
                    directions = GlobalNavDirections.productCreationGraph(
                        ProductSubType.Album,
                    )
                )
            }

            DeepLinkScreen.PRODUCT_REVIEW -> {
                // Both extras must be present; either one missing reads as -1 and aborts
                // navigation after logging.
                val productId = intent.getLongExtra(MAIN_DATA_ID_EXTRA_KEY, -1)
                val productTypeId = intent.getIntExtra(PRODUCT_TYPE_EXTRA_KEY, -1)

                if (productId < 0 || productTypeId < 0) {
                    logger.error("Product DeepLink is not valid")
                    return
                }

                // The type ordinal is turned back into a ProductType, e.g. 0 gives the first
                // declared type.
                val productType = enumValues<ProductType>()[productTypeId]
                router.showEditProduct(productId = productId, productType = productType)
            }

            DeepLinkScreen.SINGLE_PRINTS -> {
                router.navigateUsingNavController(
                    directions = GlobalNavDirections.productCreationGraph(
                        ProductSubType.SinglePrint.Photo,
                    )
                )
            }

            DeepLinkScreen.WALL_ART -> {
                router.navigateUsingNavController(
                    directions = GlobalNavDirections.home2WallArt()
                )
            }

            // Callers are expected to check isDeepLink first, because an Intent without the screen
            // extra ends up here.
            null -> throw IllegalStateException("The intent doesn't contains a DeepLink")
        }
        // Forces the when above to be exhaustive
        result.exhaustive
    }

    override fun createIntentFromUri(deepLink: Uri): Intent {
        // Unknown paths become HOME, so every Uri yields a deep-link Intent.
        val screen = deepLink.toDeepLinkScreen()
        return createDeepLinkIntent(screen)
    }

    override fun createCartIntent(): Intent {
        return createDeepLinkIntent(DeepLinkScreen.CART)
    }

    override fun createOrderDetailsIntent(orderId: Long): Intent {
        // Adds the screen extra inline instead of through createDeepLinkIntent so that the order
        // id can be chained on.
        return createHomeIntent()
            .putDeepLinkExtra(DeepLinkScreen.ORDER_DETAILS)
            .putExtra(MAIN_DATA_ID_EXTRA_KEY, orderId)
    }

    override fun createFreeOrdersIntent(): Intent {
        return createDeepLinkIntent(DeepLinkScreen.FREE_ORDERS)
    }

    override fun createProductReviewIntent(
        productId: Long,
        productType: ProductType,
    ): Intent {
        return createDeepLinkIntent(DeepLinkScreen.PRODUCT_REVIEW)
            .putExtra(MAIN_DATA_ID_EXTRA_KEY, productId)
            .putExtra(PRODUCT_TYPE_EXTRA_KEY, productType.ordinal)
    }

    override fun createHomeIntent(): Intent {
        // Built from the application instance, so callers need no Activity to create it.
        return HomeActivity.createIntent(App.instance)
    }

    /**
     * Keys shared by the code that writes the extras and the code that reads them back.
     */
    private companion object {
        const val MAIN_DATA_ID_EXTRA_KEY = "MAIN_DATA_ID_EXTRA_KEY"
        const val DEEPLINK_EXTRA_KEY = "DEEPLINK_EXTRA_KEY"
        const val PRODUCT_TYPE_EXTRA_KEY = "PRODUCT_TYPE_EXTRA_KEY"
    }
}

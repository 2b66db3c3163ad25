package com.galtedor.ui.screens.home.deeplink

import android.content.Intent
import android.net.Uri
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.screens.home.HomeRouter

/**
 * Navigates around the application using the DeepLinks.
 */
interface DeepLinkNavigator {
    /**
     * Returns whether the Intent is a *DeepLink* or not.
     *
     * @param intent The intent to check.
     */
    fun isDeepLink(intent: Intent): Boolean

    /**
     * Navigates to the screen indicated by the *DeepLink* composed with the intent.
     *
     * @param router The router to use.
     * @param intent The intent to use.
     */
    fun navigateToDeepLink(router: HomeRouter, intent: Intent)

    /**
     * Returns an Intent composed with the Main Screen plus the DeepLink specified by the
     * supplied Uri.
     *
     * @param deepLink The DeepLink.
     */
    fun createIntentFromUri(deepLink: Uri): Intent

    /**
     * Returns an Intent to shows the Shopping cart.
     */
    fun createCartIntent(): Intent

    /**
     * Returns an Intent to shows the Details of the supplied Order.
     *
     * @param orderId The order id.
     */
    fun createOrderDetailsIntent(orderId: Long): Intent

    /**
     * Returns an Intent to shows the Free orders.
     */
    fun createFreeOrdersIntent(): Intent

    /**
     * Returns an Intent to shows the Product details of the supplied Product.
     *
     * @param productId The product id.
     * @param productType The product type.
     */
    fun createProductReviewIntent(productId: Long, productType: ProductType): Intent

    /**
     * Returns an Intent to shows the Home application.
     */
    fun createHomeIntent(): Intent
}

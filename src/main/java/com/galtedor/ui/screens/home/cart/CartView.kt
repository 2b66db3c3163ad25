/*
 * Declares what the cart screen must be able to show: loading, empty, error and content states,
 * prices and order summaries, discount and upload banners, and navigation to checkout.
 */
package com.galtedor.ui.screens.home.cart

import androidx.lifecycle.LifecycleCoroutineScope
import com.galtedor.domain.model.order.OrderItem
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.ui.screens.base.BaseView
import com.galtedor.ui.widget.UploadProjectsBannerView
import com.galtedor.ui.widget.progressivediscountsbanner.ProgressiveDiscountStepInfo
import java.math.BigDecimal

interface CartView : BaseView {
    fun showEmptyState(): Unit
    fun showItemOptionActions(positionItem: Int): Unit
    fun showTotalPrice(price: BigDecimal?, pointType: String): Unit
    fun showContent(): Unit
    fun showNetworkError(): Unit
    fun showProjectIsUploadingError(): Unit
    fun showProductOptions(
        productItems: List<CartListItem>,
        productOptions: Set<ProductOptions>
    ): Unit

    fun navigateToCheckout(): Unit
    fun showUploadBanner(isUploading: Boolean, uploadProgressDetails: UploadProjectsBannerView.UploadProgressInformation)
    fun showInternetConnectionError(): Unit
    fun showOrderSummary(
        originalPrice: BigDecimal,
        summaryItems: List<OrderItem>,
        currencyCode: String
    ): Unit

    /**
     * Exposes a coroutine scope tied to the view's lifecycle, so work launched in it is cancelled
     * when that lifecycle is destroyed.
     */
    val lifecycleScope: LifecycleCoroutineScope
    fun showDiscountBanner(): Unit
    fun showSuccessMessage(): Unit
    fun hideLoadingView(): Unit
    fun showPriceSummary(
        isDiscounted: Boolean,
        isDiscountApplied: Boolean,
        totalPrice: BigDecimal,
        currencyCode: String
    ): Unit

    /**
     * fullScreenLoading defaults to message, so showLoadingView(true) leaves both false and
     * showLoadingView(true, true) makes both true unless fullScreenLoading is passed explicitly.
     */
    fun showLoadingView(
        stopOtherLoadings: Boolean,
        message: Boolean = false,
        fullScreenLoading: Boolean = message
    ): Unit

    /**
     * The list is nullable, so implementations must handle a call with no discount info.
     */
    fun showDiscountBanners(discounts: List<ProgressiveDiscountStepInfo>?): Unit
    fun setCheckoutEnabled(isUploading: Boolean): Unit
}

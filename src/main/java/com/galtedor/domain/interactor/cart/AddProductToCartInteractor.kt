/*
 * Builds a cart order item from a product and its price, then adds it to the cart through the base
 * class's addOrderItemToCart. The item carries the product options gathered from local settings
 * and the current currency code. Its title comes from the product's own text, with a configured
 * fallback. The build runs inside a callable, so a thrown error, such as an unknown product type,
 * reaches the caller as (null, error) through appendError rather than as a failed Single.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.Config
import com.galtedor.data.repository.galtedor.uploads.UploadWorkerCoordinator
import com.galtedor.device.notification.NotificationScheduler
import com.galtedor.domain.interactor.common.BaseAddToCartInteractor
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.order.OrderItem
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.getLadiesPrintOption
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.domain.settings.UserSettings
import com.galtedor.account.Account
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class AddProductToCartInteractor(
    galtedorAccount: Account,
    productRepository: LocalProductsRepository,
    localNotificationSchedulerManager: NotificationScheduler,
    uploadProductManager: UploadWorkerCoordinator,
    private val applicationSettings: UserSettings,
    private val localSettingsRepository: ProductSettingsRepository,
) : BaseAddToCartInteractor<CartItemInteractor.CartItemParams>(
    productRepository = productRepository,
    galtedorAccount = galtedorAccount,
    localNotificationSchedulerManager = localNotificationSchedulerManager,
    uploadProductManager = uploadProductManager
), CartItemInteractor {

    override fun execute(params: CartItemInteractor.CartItemParams): Single<Pair<OrderItem?, Throwable?>> {
        return Single.fromCallable {
            val options = collectProductOptions(params)

            // A fresh item always starts at quantity 1 with id and orderId 0, priced from the
            // params in the user's current currency code.
            val orderItem = OrderItem(
                id = 0,
                quantity = 1,
                orderId = 0,
                productOption = options,
                product = params.baseProduct,
                price = params.orderItemPrice,
                currencyCode = applicationSettings.currency.currencyCode
            )

            // Only Album and SinglePrint get titles; any other product type throws
            // IllegalStateException inside the callable.
            val title: String = when (val product = params.baseProduct) {
                is Album -> {
                    val projectTitle = product.getFixedTextSticker()?.content

                    // A missing sticker, or sticker text that is null, empty or only whitespace,
                    // falls back to Config.defaultProjectName; for example, text "  " gives the
                    // default name.
                    if (projectTitle.isNullOrBlank()) {
                         Config.defaultProjectName
                    } else projectTitle

                }
                is SinglePrint ->
                    if (product.title.isBlank()) Config.dateStampName else product.title

                else -> throw IllegalStateException("Product type not recognized")
            }

            // The pair is destructured in flatMap, so the cart add runs only after both the item
            // and the title have been built.
            orderItem to title
        }.flatMap { (orderItem, title) ->
            addOrderItemToCart(orderItem, title)
        }.appendError().subscribeOn(Schedulers.io())
    }

    private fun collectProductOptions(params: CartItemInteractor.CartItemParams): MutableSet<ProductOptions> {
        val options = mutableSetOf<ProductOptions>()

        // The set stays empty unless the product is a ladies print and settings hold a
        // ladies-print option; a missing option is simply skipped.
        if (params.baseProduct.ladiesPrint) {
            val option = localSettingsRepository.getProductOptions().getLadiesPrintOption()
            option?.let { options.add(it) }
        }

        return options
    }

}

/*
 * Applies a new shipping address to the user's pending order, reprices the order with the DHL
 * shipping fee for the app currency and destination country, and saves the result locally. The
 * work runs in a map over Single.just on the io scheduler, so every lookup happens on
 * subscription. Any thrown exception, including those from the several non-null assertions,
 * reaches the subscriber as an error. The order is copied twice: first with the new address, so
 * that the fee lookup uses the new country, then with delivery days and price just before saving.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings
import com.galtedor.domain.model.shippingfee.ShippingFee
import com.galtedor.domain.price.PriceCalculator
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.domain.repository.galtedor.RemoteSettingsRepository
import com.galtedor.domain.settings.UserSettings
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal

class SetShippingAddressUseCase(
    private val localProductsRepository: LocalProductsRepository,
    private val localSettingsRepository: ProductSettingsRepository,
    private val remoteSettingsRepository: RemoteSettingsRepository,
    private val applicationSettings: UserSettings,
    private val priceCalculator: PriceCalculator
) : SetShippingAddressInteractor {

    override fun execute(params: SetShippingAddressInteractor.ShippingAddressParams): Single<Order> {
        return Single
            .just(true)
            .subscribeOn(Schedulers.io())
            .map {
                // A user without an id, or a user with no pending order, throws here and fails the
                // Single.
                val userId = params.user.id!!
                val pendingOrder = localProductsRepository.getPendingOrder(userId)!!
                //this will ensure that the pending order has the latest version of the shipping info
                val updatedOrder = pendingOrder.copy(shippingAddress = params.shippingAddress)

                // Album, single-print and layout settings all come from the local settings
                // repository and are passed on unchanged to the price calculation.
                val cartAlbumSettings = localSettingsRepository.getAlbumSettings()
                val cartSinglePrintSettings = localSettingsRepository.getSinglePrintSettings()
                val layouts = localSettingsRepository.getLayouts(localSettingsRepository.provider.allLayouts())

                //Get delivery price
                val currency = applicationSettings.currency.currencyCode
                // The fee is looked up from updatedOrder rather than pendingOrder, because the
                // country must come from the newly applied shipping address.
                val shippingFee = findDhlShippingFee(updatedOrder, currency)
                val orderPrice = computeOrderPrice(
                    updatedOrder,
                    cartAlbumSettings,
                    cartSinglePrintSettings,
                    layouts,
                    shippingFee
                )

                // The saved order takes the fee's delivery days and the computed price, which may
                // be null because computeOrderPrice returns BigDecimal?.
                return@map localProductsRepository.saveOrder(updatedOrder.copy(
                    deliveryDays = shippingFee.deliveryDays,
                    price = orderPrice))
            }
    }

    /**
     * The settings reach the calculator as they are.
     */
    private fun computeOrderPrice(
        order: Order,
        cartAlbumSettings: AlbumSettings,
        cartSinglePrintSettings: SinglePrintSettings,
        layouts: List<Layout>,
        shippingFee: ShippingFee
    ): BigDecimal? {
        // From the order only its items are used, and from the fee only its shipping prices; the
        // caller applies the delivery days separately.
        return priceCalculator.calculateShippingPrice(
            order.orderItems,
            shippingFee.shippingPrices,
            cartAlbumSettings,
            cartSinglePrintSettings,
            layouts
        )
    }

    /**
     * Requires the order to have a shipping address with a country, and throws otherwise. The
     * remote fees for that currency, country code and country name are searched for the first one
     * whose courier name is exactly "DHL". If none matches, the final assertion throws.
     */
    private fun findDhlShippingFee(
        order: Order,
        currency: String
    ): ShippingFee {
        val country = order
            .shippingAddress!!
            .country!!
        return remoteSettingsRepository
            .getShippingFees(
                currency,
                country.code,
                country.name
            )
            .firstOrNull { it.courierName == "DHL" }!!
    }
}

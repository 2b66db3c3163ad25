/*
 * Computes delivery details for the user's pending order: the shipping fee for the chosen country,
 * the delivery price for the order's items and the standard delivery days. It reads album and
 * single-print settings and layouts from the local settings repository and fetches shipping fees
 * from the remote settings repository. It then passes these, together with the items, to the price
 * calculator. Without a pending order it emits a zeroed placeholder instead.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.order.DeliveryDetails
import com.galtedor.domain.model.shippingfee.ShippingFee
import com.galtedor.domain.price.PriceCalculator
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.domain.repository.galtedor.RemoteSettingsRepository
import com.galtedor.domain.settings.UserSettings
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal

class DeliveryDetailsInteractor(
    private val cartRepository: LocalProductsRepository,
    private val remoteSettingsRepository: RemoteSettingsRepository,
    private val localSettingsRepository: ProductSettingsRepository,
    private val applicationSettings: UserSettings,
    private val priceCalculator: PriceCalculator,
) : DeliveryDetailsUseCase {

    override fun execute(params: DeliveryDetailsUseCase.DeliveryDetailsParams): Single<DeliveryDetails> {
        return Single.just(true)
            .observeOn(Schedulers.io())
            .map {
                // observeOn puts this map, including both repository reads and the remote fee
                // fetch, on the io scheduler; a null user id throws before any lookup.
                val order = cartRepository.getPendingOrder(params.user.id!!)

                // With no pending order there is nothing to ship, so the result has zero price,
                // zero days and a fee with no shipping prices and COD disabled, and no remote call
                // is made.
                if (order == null) {
                    return@map DeliveryDetails(
                        priceDelivery = BigDecimal.ZERO,
                        deliveryDays = 0,
                        shippingFee = ShippingFee(
                            currencyCode = "",
                            deliveryDays = 0,
                            expressDeliveryDays = 0,
                            shippingPrices = emptyList(),
                            priceExpress = BigDecimal.ZERO,
                            priceCodLimit = BigDecimal.ZERO,
                            priceCod = BigDecimal.ZERO,
                            courierName = "",
                            countryCode = "",
                            cod = false,
                            vatEnabled = false,
                            vat = 0f,
                        )
                    )
                }

                val albumOptions = localSettingsRepository.getAlbumSettings()
                val singleprintOptions = localSettingsRepository.getSinglePrintSettings()
                val layouts: List<Layout> =
                    localSettingsRepository.getLayouts(localSettingsRepository.provider.allLayouts())
                val currency = applicationSettings.currency.currencyCode
                val currentItems = order.orderItems

                // The shipping address's country wins; with no shipping address, the country from
                // user settings is used.
                val country = params.shippingAddress?.country ?: applicationSettings.country

                // Delivery is always priced with the DHL courier
                val shippingFee = remoteSettingsRepository.getShippingFees(
                    currency,
                    country.code,
                    country.printableName
                )
                    .firstOrNull {
                        // If the returned list has no fee with this courier name, the !! throws
                        // and the Single fails with a NullPointerException.
                        it.courierName == "DHL"
                    }!!

                // The price depends on all current items and on the fee's shipping price list,
                // which was fetched for this currency and country.
                val price = priceCalculator.calculateShippingPrice(
                    orderItems = currentItems,
                    shippingPrices = shippingFee.shippingPrices,
                    albumSettings = albumOptions,
                    singlePrintSettings = singleprintOptions,
                    layouts = layouts
                )

                // Standard delivery days are taken; the fee's express days are not used here.
                val deliveryDays = shippingFee.deliveryDays

                DeliveryDetails(
                    priceDelivery = price,
                    deliveryDays = deliveryDays,
                    shippingFee = shippingFee
                )
            }
    }

}

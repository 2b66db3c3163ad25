/*
 * Builds a user's shipping addresses, each paired with the delivery details for its country. run
 * starts loading the pending order, album and single-print settings and layouts at the same time,
 * and meanwhile getShippingAddress collects the saved addresses plus an optional profile address.
 * Delivery details are then computed once per distinct country, in parallel, through
 * getCountryShippingAddressDetails. They are attached to each address by looking up its country. A
 * country whose computation throws gets null details instead of failing the whole list.
 */
package com.galtedor.domain.interactor.checkout

import com.galtedor.domain.model.address.ShippingAddress
import com.galtedor.domain.model.address.toShippingAddress
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.order.DeliveryDetails
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings
import com.galtedor.domain.price.PriceCalculator
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.domain.repository.galtedor.RemoteSettingsRepository
import com.galtedor.domain.repository.galtedor.ProfileRepository
import com.galtedor.domain.settings.UserSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class GetShippingAddressesWithDeliveryDetailsInteractorImpl(
    private val remoteUsersRepository: ProfileRepository,
    private val localSettingsRepository: ProductSettingsRepository,
    private val applicationSettings: UserSettings,
    private val cartRepository: LocalProductsRepository,
    private val remoteSettingsRepository: RemoteSettingsRepository,
    private val priceCalculator: PriceCalculator
) : ShippingOptionsInteractor {

    /**
     * Requires a non-null session, because the `!!` throws otherwise. Addresses and countries load
     * concurrently, and the country list is awaited only when login returns a non-guest user.
     */
    internal suspend fun getShippingAddress(params: ShippingOptionsInteractor.Params) = coroutineScope {
            val shippingAddressesDeferred =
                async { remoteUsersRepository.getShippingAddresses(params.user.session!!) }
            val countriesDeferred = async { localSettingsRepository.getCountries(localSettingsRepository.provider.defaultSettingName()) }

            // A registered user's profile address is listed first, with the fixed id -2
            val userProfileShippingAddress = withContext(Dispatchers.IO) {
                remoteUsersRepository
                    .loginUser(params.user.session!!, applicationSettings.language.languageCode, params.user.loginSource)
                    ?.takeIf { !it.isGuest }
                    ?.let {
                        val countries = countriesDeferred.await()
                        it.toShippingAddress(-2, countries)
                    }
            }
            val addresses = shippingAddressesDeferred.await()
            // The list is copied into a mutable one so the profile address can be inserted at
            // index 0.
            return@coroutineScope addresses.toMutableList()
                .apply {
                    // A null login result, a guest user or an address whose isEmpty is true leaves
                    // the saved addresses unchanged.
                    if (userProfileShippingAddress?.isEmpty == false) {
                        add(0, userProfileShippingAddress)
                    }
                }
    }

    /**
     * Needs a non-null user id and an existing pending order, because either `!!` throws and
     * cancels the whole scope.
     */
    override suspend fun run(params: ShippingOptionsInteractor.Params): List<Pair<ShippingAddress, DeliveryDetails?>> = coroutineScope {
        val cartDeferred = async { cartRepository.getPendingOrder(params.user.id!!)!! }
        val albumSettingsDeferred = async { localSettingsRepository.getAlbumSettings() }
        val singlePrintSettingsDeferred = async { localSettingsRepository.getSinglePrintSettings() }
        val layoutsDeferred = async { localSettingsRepository.getLayouts(localSettingsRepository.provider.allLayouts()) }

        // This is called after the async loads are started, so the cart and settings reads overlap
        // with fetching the addresses.
        val shippingAddresses = getShippingAddress(params)

        val order = cartDeferred.await()
        val albumSettings = albumSettingsDeferred.await()
        val singlePrintSettings = singlePrintSettingsDeferred.await()
        val layouts = layoutsDeferred.await()

        // Addresses without a country are skipped, and toSet removes duplicates. For example,
        // three addresses in two countries cause two fee requests. Any address whose country has
        // no entry in the map gets null.
        val countryPriceMap = shippingAddresses
            .mapNotNull { it.country }
            .toSet()
            .map { country ->
                async {
                    // Any Exception, including a missing DHL fee, yields null details for this
                    // country only, and the other countries are unaffected.
                    val countryDeliveryDetails = try {
                        getCountryShippingAddressDetails(order, country, albumSettings, singlePrintSettings, layouts)
                    } catch (e: Exception) {
                        null
                    }
                    country to countryDeliveryDetails
                }
            }.awaitAll().toMap()

        // The -2 profile address stays first; the other addresses are sorted by id descending.
        shippingAddresses.sortedWith(
            compareBy<ShippingAddress> { it.id != ShippingAddress.ID_PROFILE }.thenByDescending { it.id }
        ).map { address ->
            address to countryPriceMap[address.country]
        }
    }

    /**
     * Fetches the fee list on the IO dispatcher in the app's current currency. It then prices the
     * order's items with the shipping prices of the entry whose courierName is "DHL". If no such
     * entry exists, the `!!` throws, and run turns that into null details.
     */
    internal suspend fun getCountryShippingAddressDetails(order: Order, country: CountryInfo, albumSettings: AlbumSettings, singlePrintSettings: SinglePrintSettings, layouts: List<Layout>): DeliveryDetails {
        val currencyCode = applicationSettings.currency.currencyCode
        val shippingFees = withContext(Dispatchers.IO) {
            remoteSettingsRepository.getShippingFees(currencyCode, country.code, country.printableName)
        }

        val shippingFee = shippingFees.find { it.courierName == "DHL" }!!
        val shippingPrice = priceCalculator.calculateShippingPrice(order.orderItems, shippingFee.shippingPrices, albumSettings, singlePrintSettings, layouts)
        return DeliveryDetails(shippingPrice, shippingFee.deliveryDays, shippingFee)
    }
}

/*
 * Applies a new language, country and currency choice for the shop and brings every dependent
 * piece of stored data in line with it. run first checks the currency code and, when the currency
 * changes, refuses to go on while the cart holds gift cards. It then fetches all product settings
 * in parallel and, if a session exists, sends the choice to the remote repository. Only after that
 * does it persist everything and write the three values into AppSettings. Last, on a currency
 * change, it re-prices cart gift cards from the gift-card settings just saved, so these steps must
 * keep this order.
 */
package com.galtedor.domain.interactor.settings.update

import com.galtedor.device.utils.OnceEvents.NOTIFIED_SETTINGS_CHANGE
import com.galtedor.domain.exception.SettingsAttemptChangeWithGiftCardInCartException
import com.galtedor.domain.exception.currency.CurrencyNotSupportedException
import com.galtedor.domain.interactor.settings.update.UpdateSettingsInteractor.UpdateSettingsParams
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.product.GiftCard
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.canvassettings.CanvasSettings
import com.galtedor.domain.model.product.giftcardsettings.GiftCardSettings
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings
import com.galtedor.domain.model.shippingfee.ShippingFee
import com.galtedor.domain.repository.galtedor.LocalSettingsRepository
import com.galtedor.domain.repository.galtedor.OrderRepository
import com.galtedor.domain.repository.galtedor.RemoteSettingsRepository
import com.galtedor.domain.settings.AppSettings
import java.util.Currency
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Coordinates two repositories for remote and local settings, the shared AppSettings object and
 * the cart's order repository; it keeps no state of its own between calls.
 */
class UpdateApplicationSettingsInteractorImpl internal constructor(
    private val remoteRepository: RemoteSettingsRepository,
    private val localRepository: LocalSettingsRepository,
    private val settings: AppSettings,
    private val cartRepository: OrderRepository,
) : UpdateSettingsInteractor {

    /**
     * Both change flags are computed against settings before updateLocalSettings overwrites it, so
     * they compare the request with the values in force when run was called.
     */
    override suspend fun run(params: UpdateSettingsParams): Unit {
        val hasLanguageChanged = params.language != settings.language
        val hasSettingsChanged = hasSettingsChanged(params = params)

        // Clearing the flag before any remote call lets setRemoteCustomerSettingsIfRequired send
        // the values again on this run, because it only sends while beenDone() is false; unchanged
        // params leave the flag as it was.
        if (hasSettingsChanged)
            NOTIFIED_SETTINGS_CHANGE.clearDone()

        // Fails early if the requested currency is not supported
        params.currency.currencyCode.parseCurrency()
        // Currency validation and the gift-card check both run before any fetch or save, so when
        // either throws, nothing is fetched or persisted and AppSettings keeps its old values.
        val hasCurrencyChanged = params.currency != settings.currency
        if (hasCurrencyChanged)
            ensureNoGiftCardsInCart(params = params)

        // If any fetch throws here, run stops before anything is saved locally or sent to the
        // customer session.
        val settingsHolder = getRemoteSettings(
            languageChanged = hasLanguageChanged,
            params = params,
        )
        setRemoteCustomerSettingsIfRequired(params = params)

        updateLocalSettings(
            settingsHolder = settingsHolder,
            params = params,
        )

        // This must come after updateLocalSettings, because updateGiftCardsCurrency reads the
        // gift-card settings back from localRepository, which that call has just replaced.
        if (hasCurrencyChanged)
            updateGiftCardsCurrency(params = params)

        return
    }

    /**
     * Currency.getInstance throws for codes that are not ISO 4217 and for null input; any
     * Throwable is turned into CurrencyNotSupportedException, which carries the code that was
     * rejected.
     */
    private fun String.parseCurrency(): Currency = try {
        Currency.getInstance(this)
    } catch (e: Throwable) {
        throw CurrencyNotSupportedException(this, "Currency '$this' is not supported")
    }

    /**
     * Runs only when the currency changes; a missing order or a null item list counts as an empty
     * cart, so the exception is thrown only when at least one item's product is a GiftCard.
     */
    private fun ensureNoGiftCardsInCart(params: UpdateSettingsParams) {
        val cartOrder = cartRepository.getOrder(userId = params.user.id)
        if (cartOrder?.orderItems?.any { it.product is GiftCard } == true) // Only if no Gift Cards inside!
            throw SettingsAttemptChangeWithGiftCardInCartException("Cannot change the language when there are Gift Cards in cart")
    }

    /**
     * Returns true only if any of the params property has changed.
     */
    private fun hasSettingsChanged(params: UpdateSettingsParams): Boolean =
        params.language != settings.language ||
                params.currency != settings.currency ||
                params.country != settings.country

    /**
     * Returns the list of settings for this language.
     */
    private suspend fun getRemoteSettings(
        languageChanged: Boolean,
        params: UpdateSettingsParams,
    ): SettingsHolder = withContext(Dispatchers.IO) {
        // Each async starts at once inside the withContext scope, so all six requests run
        // concurrently. If one fails, structured concurrency cancels its siblings and withContext
        // rethrows the error.
        val albumSettings = async(Dispatchers.IO) {
            remoteRepository.getAlbumSettings(
                languageCode = params.language.languageCode,
                countryCode = params.country.code,
                currencyCode = params.currency.currencyCode
            )
        }
        val singlePrintSettings = async(Dispatchers.IO) {
            remoteRepository.getSinglePrintSettings(
                languageCode = params.language.languageCode,
                countryCode = params.country.code,
                currencyCode = params.currency.currencyCode
            )
        }
        val canvasSettings = async(Dispatchers.IO) {
            remoteRepository.getCanvasSettings(
                languageCode = params.language.languageCode,
                countryCode = params.country.code,
                currencyCode = params.currency.currencyCode
            )
        }
        // Gift-card settings depend only on the currency code, unlike the album, print and canvas
        // settings, which also take language and country.
        val giftCardSettings = async(Dispatchers.IO) {
            remoteRepository.getGiftCardSettings(
                currencyCode = params.currency.currencyCode,
            )
        }
        val productOptions = async(Dispatchers.IO) {
            remoteRepository.getProductOptions(
                languageCode = params.language.languageCode,
                currencyCode = params.currency.currencyCode,
            )
        }
        // The country's printableName is passed as the locale argument, next to the currency and
        // country codes.
        val shippingFeeList = async(Dispatchers.IO) {
            remoteRepository.getShippingFees(
                currencyCode = params.currency.currencyCode,
                countryCode = params.country.code,
                locale = params.country.printableName,
            )
        }

        // Countries and currencies are only fetched again when the language changed
        val settingsHolder = if (languageChanged) {
            // These two requests start only on a language change, so they add to the six already
            // in flight instead of waiting for them.
            val countriesList = async(Dispatchers.IO) {
                remoteRepository.getCountries(languageCode = params.language.languageCode)
            }
            val currenciesList = async(Dispatchers.IO) {
                remoteRepository.getCurrencies(languageCode = params.language.languageCode)
            }
            SettingsHolder(
                countriesList = countriesList.await(),
                currenciesList = currenciesList.await(),
                albumSettings = albumSettings.await(),
                singlePrintSettings = singlePrintSettings.await(),
                canvasSettings = canvasSettings.await(),
                giftCardSettings = giftCardSettings.await(),
                productOptionsSet = productOptions.await(),
                shippingFeesList = shippingFeeList.await(),
            )
        } else {
            // Null lists tell updateLocalSettings to keep the stored countries and currencies as
            // they are.
            SettingsHolder(
                countriesList = null,
                currenciesList = null,
                albumSettings = albumSettings.await(),
                singlePrintSettings = singlePrintSettings.await(),
                canvasSettings = canvasSettings.await(),
                giftCardSettings = giftCardSettings.await(),
                productOptionsSet = productOptions.await(),
                shippingFeesList = shippingFeeList.await(),
            )
        }
        settingsHolder
    }

    /**
     * Does nothing when there is no user or no session. With a session it calls
     * updateProductSettings only if the flag is not done yet, and marks it done only after that
     * call returns, so a failed update leaves the flag clear for a later attempt.
     */
    private suspend fun setRemoteCustomerSettingsIfRequired(params: UpdateSettingsParams): Unit =
        withContext(Dispatchers.IO) {
            params.user?.session?.let { userSession ->
                if (NOTIFIED_SETTINGS_CHANGE.beenDone().not()) {
                    remoteRepository.updateProductSettings(
                        session = userSession,
                        languageCode = params.language.languageCode,
                        countryCode = params.country.code,
                        currencyCode = params.currency.currencyCode,
                    )
                    NOTIFIED_SETTINGS_CHANGE.markDone()
                }
            }
        }

    /**
     * Persists shop [settings] and returns the new value as well.
     */
    private suspend fun updateLocalSettings(
        settingsHolder: SettingsHolder,
        params: UpdateSettingsParams,
    ): AppSettings =
        withContext(Dispatchers.IO) {
            // Saves run one after another; the AppSettings fields are assigned only after every
            // save has returned without throwing.
            settingsHolder.countriesList?.let(localRepository::saveCountries)
            settingsHolder.currenciesList?.let(localRepository::saveCurrencies)
            localRepository.saveAlbumSettings(settings = settingsHolder.albumSettings)
            localRepository.saveSinglePrintSettings(settings = settingsHolder.singlePrintSettings)
            localRepository.saveCanvasSettings(settings = settingsHolder.canvasSettings)
            localRepository.saveProductOptions(productOptions = settingsHolder.productOptionsSet)
            localRepository.saveShippingFees(shippingFees = settingsHolder.shippingFeesList)
            localRepository.setGiftCardSettings(settings = settingsHolder.giftCardSettings)

            // Writing these last means that if a save throws, settings still holds the previous
            // language, country and currency.
            settings.language = params.language
            settings.country = params.country
            settings.currency = params.currency

            settings
        }

    /**
     * Every GiftCard in the cart is replaced by a copy with a fresh creation time, the new
     * currency code and the first step as its value. For example, with steps [25, 50, 100] every
     * card becomes worth 25. Indexing steps[0] throws when steps is empty.
     */
    private fun updateGiftCardsCurrency(params: UpdateSettingsParams) {
        val settings = localRepository.getGiftCardSettings()
        val currencyCode = settings.currencyCode
        val defaultAmount = settings.steps[0]

        cartRepository
            .getCartProducts(userId = params.user.id)
            .filterIsInstance<GiftCard>()
            .map { oldGiftCard ->
                val newGiftCard = oldGiftCard.copy(
                    createdAt = System.currentTimeMillis(),
                    value = defaultAmount,
                    currencyCode = currencyCode
                )
                // map is used only for this side effect; each copy is saved through saveGiftCard,
                // and the list it produces is discarded.
                cartRepository.saveGiftCard(giftCard = newGiftCard)
            }
    }

    /**
     * Collects the results of one fetch round so they can be saved together; the two lists are
     * null when the language did not change and they were not fetched.
     */
    private data class SettingsHolder(
        val countriesList: List<CountryInfo>?,
        val currenciesList: List<CurrencyInfo>?,
        val albumSettings: AlbumSettings,
        val singlePrintSettings: SinglePrintSettings,
        val canvasSettings: CanvasSettings,
        val giftCardSettings: GiftCardSettings,
        val productOptionsSet: Set<ProductOptions>,
        val shippingFeesList: List<ShippingFee>,
    )
}

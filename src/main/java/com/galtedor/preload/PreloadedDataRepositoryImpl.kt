/*
 * Loads bundled reference data (countries, currencies, shipping fees, product options, album
 * settings and single-print settings) from asset JSON files and turns it into domain models. Each
 * getter builds an asset path from its lowercased codes, opens it through openAsset, parses it
 * with the injected Gson into a response class, and passes the result to a converter. Failures
 * become null: an asset that cannot be opened gives null without logging, while exceptions thrown
 * during reading or parsing are logged and swallowed. Calls share only the asset manager, Gson and
 * logger, so the getters need no set order.
 */
package com.galtedor.preload

import android.content.Context
import com.galtedor.preload.PreloadedDataRepository
import com.galtedor.core.log.LogRegistry
import com.galtedor.data.repository.galtedor.settings.toProductOptions
import com.galtedor.data.rest.galtedor.toCountryInfo
import com.galtedor.data.rest.galtedor.toCurrencyInfoList
import com.galtedor.data.rest.galtedor.toShippingFeeList
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings
import com.galtedor.domain.model.shippingfee.ShippingFee
import com.galtedor.data.repository.galtedor.settings.asAlbumSettings
import com.galtedor.data.repository.galtedor.settings.asSinglePrintSettings
import com.galtedor.data.rest.galtedor.model.albumsettings.AlbumSettingsResponse
import com.galtedor.data.rest.response.CountriesResponse
import com.galtedor.data.rest.response.CurrenciesResponse
import com.galtedor.data.rest.galtedor.model.cart.productoptions.ProductOptionsResponse
import com.galtedor.data.rest.response.ShippingFeeResponse
import com.galtedor.data.rest.galtedor.model.singleprintsettings.SinglePrintSettingsResponse
import com.google.gson.Gson
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Locale

/**
 * Serves PreloadedDataRepository from JSON files bundled under preloads/ in the app's assets. Each getter
 * returns null when its file is missing, unreadable or unparsable, so callers must handle null
 * rather than catch exceptions.
 */
class PreloadedDataRepositoryImpl constructor(
    ctx: Context,
    loggerFactory: LogRegistry,
    private val gson: Gson
) : PreloadedDataRepository {
    /**
     * Single tagged logger used by every getter to report read or parse failures.
     */
    private val logger = loggerFactory.get("PreloadedDataRepositoryImpl")
    /**
     * Asset manager taken once from the context's resources; every path passed to openAsset is
     * relative to the assets root.
     */
    private val assets = ctx.resources.assets


    // Returns null when the asset cannot be opened (e.g. it does not exist).
    private fun openAsset(path: String): InputStream? {
        return try {
            assets.open(path)
        } catch (e: IOException) {
            // A missing asset ends here, so it never reaches onFailure and is not logged, unlike a
            // malformed file.
            null
        }
    }

    override fun getCountries(languageCode: String): List<CountryInfo>? {
        // Codes are lowercased with the root locale, so asset names must match that
        // lowercase form. For example, "EN" gives "preloads/countries-en.json".
        val path = String.format("preloads/countries-%s.json", languageCode.lowercase(Locale.ROOT))
        // runCatching catches Gson parse errors and other runtime failures, and getOrNull turns
        // them into null. The nested use calls close the reader and stream even when parsing
        // throws.
        val response =
            runCatching {
                openAsset(path)?.use { source ->
                    InputStreamReader(source).use { reader ->
                        gson.fromJson(reader, CountriesResponse::class.java)
                    }
                }
            }.onFailure { t ->
                logger.error(t, "Failed to read asset file '$path'")
            }.getOrNull()

        // Each map entry's value and key are handed to toCountryInfo, so the map key carries data
        // into the domain model. A response without a countries field gives null, not an empty
        // list.
        return response?.countries?.map { toCountryInfo(it.value, it.key) }
    }

    override fun getCurrencies(languageCode: String): List<CurrencyInfo>? {
        // Same lowercase rule as countries, for example "USD" gives
        // "preloads/currencies-usd.json".
        val path = String.format("preloads/currencies-%s.json", languageCode.lowercase(Locale.ROOT))
        val response =
            runCatching {
                openAsset(path)?.use { source ->
                    InputStreamReader(source).use { reader ->
                        gson.fromJson(reader, CurrenciesResponse::class.java)
                    }
                }
            }.onFailure { t ->
                logger.error(t, "Failed to read asset file '$path'")
            }.getOrNull()

        // Null if the file failed or its currencies field is absent; otherwise the list conversion
        // is left to toCurrencyInfoList.
        return response?.currencies?.toCurrencyInfoList()
    }

    override fun getShippingFees(
        currencyCode: String,
        countryCode: String
    ): List<ShippingFee>? {
        // Currency comes before country in the name, for example "EUR" and "DE" give
        // "preloads/shipping_fee-eur-de.json". Swapping the arguments would look up a different
        // file.
        val path = String.format(
            "preloads/shipping_fee-%s-%s.json",
            currencyCode.lowercase(Locale.ROOT),
            countryCode.lowercase(Locale.ROOT)
        )
        val response =
            runCatching {
                openAsset(path)?.use { source ->
                    InputStreamReader(source).use { reader ->
                        gson.fromJson(reader, ShippingFeeResponse::class.java)
                    }
                }
            }.onFailure { t ->
                logger.error(t, "Failed to read asset file '$path'")
            }.getOrNull()

        // Null propagates when the response or its shippingFeeData field is missing.
        return response?.shippingFeeData?.toShippingFeeList()
    }

    override fun getAlbumSettings(
        languageCode: String,
        currencyCode: String,
        countryCode: String
    ): AlbumSettings? {
        // Order is language, currency, country, for example "EN", "USD", "US" give
        // "preloads/settings_album-en-usd-us.json".
        val path = String.format(
            "preloads/settings_album-%s-%s-%s.json",
            languageCode.lowercase(Locale.ROOT),
            currencyCode.lowercase(Locale.ROOT),
            countryCode.lowercase(Locale.ROOT)
        )
        val response =
            runCatching {
                openAsset(path)?.use { source ->
                    InputStreamReader(source).use { reader ->
                        gson.fromJson(reader, AlbumSettingsResponse::class.java)
                    }
                }
            }.onFailure { t ->
                logger.error(t, "Failed to read asset file '$path'")
            }.getOrNull()

        // The whole response object is converted, so a parsed file always reaches asAlbumSettings.
        return response?.asAlbumSettings()
    }

    override fun getProductOptions(
        languageCode: String,
        currencyCode: String
    ): List<ProductOptions>? {
        // Product options vary only by language and currency, with no country part, for example
        // "preloads/product_options-en-usd.json".
        val path = String.format(
            "preloads/product_options-%s-%s.json",
            languageCode.lowercase(Locale.ROOT),
            currencyCode.lowercase(Locale.ROOT)
        )
        val response =
            runCatching {
                openAsset(path)?.use { source ->
                    InputStreamReader(source).use { reader ->
                        gson.fromJson(reader, ProductOptionsResponse::class.java)
                    }
                }
            }.onFailure { t ->
                logger.error(t, "Failed to read asset file '$path'")
            }.getOrNull()

        // Null when the productOptions field is absent, even if the file itself parsed.
        return response?.productOptions?.toProductOptions()
    }

    override fun getSinglePrintSettings(
        languageCode: String,
        currencyCode: String,
        countryCode: String
    ): SinglePrintSettings? {
        // Same three-part order as album settings, for example
        // "preloads/settings_single_print-en-usd-us.json".
        val path = String.format(
            "preloads/settings_single_print-%s-%s-%s.json",
            languageCode.lowercase(Locale.ROOT),
            currencyCode.lowercase(Locale.ROOT),
            countryCode.lowercase(Locale.ROOT)
        )
        val response =
            runCatching {
                openAsset(path)?.use { source ->
                    InputStreamReader(source).use { reader ->
                        gson.fromJson(reader, SinglePrintSettingsResponse::class.java)
                    }
                }
            }.onFailure { t ->
                logger.error(t, "Failed to read asset file '$path'")
            }.getOrNull()

        // As with album settings, any successfully parsed response is passed whole to
        // asSinglePrintSettings.
        return response?.asSinglePrintSettings()
    }
}

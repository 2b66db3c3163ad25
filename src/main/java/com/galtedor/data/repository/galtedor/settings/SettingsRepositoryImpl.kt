/*
 * Fetches country, currency, app-update, shipping-fee and per-product settings from GaltedorApi
 * and maps each response body into domain models. All methods except updateProductSettings run the
 * call synchronously through executeAndUnwrap. Each of those then treats a body code of 1 as
 * success, and any other code becomes a GaltedorApiException that carries the server's code and
 * message. getShippingFees instead maps known codes to specific exception types.
 * updateProductSettings executes the raw call and reads both success and error bodies itself. The
 * only state is the application context, which is used to build the localized delivery error text.
 */
package com.galtedor.data.repository.galtedor.settings

import android.content.Context
import com.galtedor.R
import com.galtedor.data.rest.galtedor.GaltedorApi
import com.galtedor.data.rest.galtedor.cloneErrorBodyAsString
import com.galtedor.data.rest.galtedor.clientErrorRange
import com.galtedor.data.rest.galtedor.executeAndUnwrap
import com.galtedor.data.rest.galtedor.getSafeAsInt
import com.galtedor.data.rest.galtedor.gson
import com.galtedor.data.rest.galtedor.toApplicationUpdate
import com.galtedor.data.rest.galtedor.toCountryInfo
import com.galtedor.data.rest.galtedor.toCurrencyInfos
import com.galtedor.data.rest.galtedor.toShippingFees
import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.galtedor.data.rest.galtedor.model.albumsettings.AlbumSettingsResponse
import com.galtedor.data.rest.galtedor.model.application.ApplicationUpdateResponse
import com.galtedor.data.rest.galtedor.model.canvassettings.CanvasSettingsResponse
import com.galtedor.data.rest.galtedor.model.cart.checkshippingfree.CheckShippingFreeResponse
import com.galtedor.data.rest.galtedor.model.cart.productoptions.ProductOptionsResponse
import com.galtedor.data.rest.galtedor.model.country.AddressSettingsResponse
import com.galtedor.data.rest.galtedor.model.currency.CurrenciesReponse
import com.galtedor.data.rest.galtedor.model.singleprintsettings.SinglePrintSettingsResponse
import com.galtedor.domain.exception.api.GaltedorApiException
import com.galtedor.domain.exception.api.DeliveryException
import com.galtedor.domain.exception.api.InvalidCurrencyException
import com.galtedor.domain.exception.api.InvalidSessionException
import com.galtedor.domain.exception.api.MissingParameterException
import com.galtedor.domain.exception.api.ServerInMaintenanceModeException
import com.galtedor.domain.exception.api.UnknownErrorException
import com.galtedor.domain.model.application.ApplicationUpdate
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.canvassettings.CanvasSettings
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings
import com.galtedor.domain.model.shippingfee.ShippingFee
import com.galtedor.domain.repository.galtedor.RemoteSettingsRepository
import com.google.gson.JsonParser
import retrofit2.HttpException

class SettingsRepositoryImpl(
    context: Context,
    private val api: GaltedorApi,
) : RemoteSettingsRepository {

    /**
     * Keeping the application context rather than the caller's context means the repository does
     * not hold a short-lived context such as an Activity for its own lifetime.
     */
    private val context = context.applicationContext

    override fun getCountries(
        languageCode: String,
    ): List<CountryInfo> {

        val response =
            api.getAddressSettings(languageCode)
                .executeAndUnwrap()

        // Code 1 is the only success value. For example, a body with code 20 throws
        // GaltedorApiException(20, message) before any mapping happens.
        if (response.code != 1)
            throw GaltedorApiException(response.code, response.message)

        // Each map entry becomes one CountryInfo, with the entry's key passed to toCountryInfo
        // alongside its value, so the result follows the map's iteration order.
        return response.countriesMap.map { (key, value) -> value.toCountryInfo(key) }
    }


    override fun getCurrencies(languageCode: String): List<CurrencyInfo> {
        val response =
            api.getAllCurrencies(languageCode)
                .executeAndUnwrap()

        if (response.code != 1)
            throw GaltedorApiException(response.code, response.message)

        // A null currencies list yields an empty list rather than an error.
        return response.currenciesList?.toCurrencyInfos()
            ?: emptyList()
    }

    override fun getApplicationUpdate(): ApplicationUpdate {
        val response =
            api.checkUpdate()
                .executeAndUnwrap()

        if (response.code != 1)
            throw GaltedorApiException(response.code, response.message)

        // The whole response object is converted, not a nested field of it.
        return response.toApplicationUpdate()
    }

    override fun getShippingFees(
        currencyCode: String,
        countryCode: String,
        countryName: String,
    ): List<ShippingFee> {

        val response =
            api.checkShippingFees(currencyCode, countryCode)
                .executeAndUnwrap()

        // Each known server code maps to its own exception type, and unknown codes fall back to
        // GaltedorApiException.
        return when (response.code) {
            // Only code 1 reaches the mapping step; every other branch throws, so the when
            // expression returns a list only on success.
            1 ->
                response.shippingFeeData.toShippingFees()

            10 ->
                throw MissingParameterException(response.code, response.message)

            20 ->
                throw InvalidSessionException(response.code, response.message, null)

            // The server message is discarded here and replaced by the localized template filled
            // with countryName, which is the only use of that parameter.
            21 ->
                throw DeliveryException(
                    response.code,
                    String.format(
                        context.resources.getString(R.string.text_exception_delivery),
                        countryName
                    )
                )

            22 ->
                throw InvalidCurrencyException(response.code, response.message)

            100 ->
                throw UnknownErrorException(response.code, response.message)

            1000 ->
                throw ServerInMaintenanceModeException(response.code, response.message)

            else -> {
                // Codes not listed above, such as 2 or 500, still surface as the base
                // GaltedorApiException with the server's code and message.
                throw GaltedorApiException(response.code, response.message)
            }
        }
    }

    override fun getCanvasSettings(
        languageCode: String,
        countryCode: String,
        currencyCode: String,
    ): CanvasSettings {

        val response =
            api.getCanvasSettings(
                languageCode,
                currencyCode
            ).executeAndUnwrap()

        if (response.code != 1) {
            throw GaltedorApiException(
                response.code,
                response.message
            )
        }

        return response.asCanvasSettings()
    }

    override fun updateProductSettings(
        session: String,
        languageCode: String,
        countryCode: String,
        currencyCode: String,
    ) {

        // This call uses execute() directly instead of executeAndUnwrap, so the HTTP status and
        // the error body can be examined below.
        val response =
            api.changeCustomerSettings(
                session,
                languageCode,
                countryCode,
                currencyCode
            ).execute()

        if (response.isSuccessful) {

            // A successful response with a null body fails here with IllegalStateException.
            val body =
                checkNotNull(response.body())

            // A typed BaseResponse supplies its code directly. Any other body is serialized back
            // to a JSON tree and its "code" field is read, and this can produce null, which then
            // fails the check against 1.
            val code =
                when (body) {
                    is BaseResponse ->
                        body.code

                    else -> {
                        gson.toJsonTree(body)?.getSafeAsInt("code")
                    }
                }

            if (code == 1) {
                return
            }

            // Non-success codes in a BaseResponse keep the server message and attach an
            // HttpException built from the response.
            if (body is BaseResponse) {

                throw GaltedorApiException(
                    code = body.code,
                    apiMessage = body.message,
                    exception = HttpException(response)
                )
            }

            // A body of any other type has no typed message, so the exception text includes the
            // body and the request URL for diagnosis.
            throw IllegalStateException(
                "The response has a code that's not success.\n" +
                        "Response: $body, " +
                        "requestUrl: ${response.raw().request.url}",
                HttpException(response)
            )
        }

        // This single exception becomes the thrown error or the attached cause on every failure
        // path below.
        val httpException =
            HttpException(response)

        // Only client-error statuses have their body parsed. Any other unsuccessful status, such
        // as a 5xx, is rethrown as the plain HttpException.
        if (response.code() !in clientErrorRange) {
            throw httpException
        }

        val errorBody =
            response.cloneErrorBodyAsString()

        // Malformed or empty JSON yields null here instead of throwing, so it falls through to the
        // plain HttpException path.
        val errorJson =
            runCatching {
                JsonParser.parseString(errorBody)
            }.getOrNull()

        val code =
            errorJson?.getSafeAsInt("code")

        // An error body without a readable "code" gives the caller nothing more specific than the
        // HTTP failure.
        if (code == null) {
            throw httpException
        }

        // For example, a 4xx body of {"code":20,"message":"m"} is re-read as a BaseResponse and
        // thrown as GaltedorApiException(20, "m") with the HttpException as its cause.
        val errorResponse =
            gson.fromJson(
                errorJson,
                BaseResponse::class.java
            )

        throw GaltedorApiException(
            code = errorResponse.code,
            apiMessage = errorResponse.message,
            exception = httpException
        )
    }

    override fun getAlbumSettings(
        languageCode: String,
        countryCode: String,
        currencyCode: String
    ): AlbumSettings {
        val response =
            api.getAlbumSettings(
                languageCode = languageCode,
                currencyCode = currencyCode,
                countryCode = countryCode
            ).executeAndUnwrap()

        // As in the other getters, any code other than 1 stops here before asAlbumSettings runs.
        if (response.code != 1)
            throw GaltedorApiException(response.code, response.message)

        return response.asAlbumSettings()
    }

    override fun getProductOptions(
        languageCode: String,
        currencyCode: String
    ): Set<ProductOptions> {

        val response =
            api.getProductOptions(
                languageCode,
                currencyCode
            ).executeAndUnwrap()

        if (response.code != 1)
            throw GaltedorApiException(response.code, response.message)

        // Converting to a Set drops entries that are equal to each other, so the result can have
        // fewer elements than the response list.
        return response.productOptions
            .toProductOptions()
            .toSet()
    }

    override fun getSinglePrintSettings(
        languageCode: String,
        countryCode: String,
        currencyCode: String
    ): SinglePrintSettings {

        val response =
            api.getSinglePrintSettings(
                languageCode, currencyCode, countryCode
            ).executeAndUnwrap()

        // A non-success code throws here, so asSinglePrintSettings only ever sees a successful
        // response.
        if (response.code != 1)
            throw GaltedorApiException(response.code, response.message)

        return response.asSinglePrintSettings()
    }
}

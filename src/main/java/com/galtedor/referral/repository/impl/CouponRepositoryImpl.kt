/*
 * Calls the Galtedor REST API for automatic discounts, referral program info and coupon
 * validation, and turns each response into domain objects or typed exceptions. Every call uses
 * Call.execute, so it blocks the calling thread. Each method takes the same path: a successful
 * HTTP response whose body code is 1 is mapped, a body code other than 1 is thrown as an exception
 * picked by that code, a failed response outside the client-error range is rethrown as
 * HttpException, and a client-error body is parsed for a code to pick the same exceptions.
 * redeemCoupon returns nothing and instead publishes the mapped discounts into the StateFlow that
 * observeCoupons exposes.
 */
package com.galtedor.referral.repository.impl

import com.galtedor.data.rest.galtedor.GaltedorApi
import com.galtedor.data.rest.galtedor.cloneErrorBodyAsString
import com.galtedor.data.rest.galtedor.getClientErrorRange
import com.galtedor.data.rest.galtedor.getGson
import com.galtedor.data.rest.galtedor.getSafeAsInt
import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.galtedor.data.rest.galtedor.model.cart.validationcoupon.CheckCouponResponse
import com.galtedor.data.rest.galtedor.model.cart.validationcoupon.GetAutomaticDiscountsResponse
import com.galtedor.data.rest.galtedor.model.referralprogram.ReferralProgramResponse
import com.galtedor.data.rest.galtedor.toCouponDetails
import com.galtedor.data.rest.galtedor.toReferralProgramInfo
import com.galtedor.domain.exception.api.GaltedorApiException
import com.galtedor.domain.exception.api.CannotUseInviteCodeForYourselfException
import com.galtedor.domain.exception.api.CouponExpiredException
import com.galtedor.domain.exception.api.InvalidSessionException
import com.galtedor.domain.exception.api.InviteCodeExpiredException
import com.galtedor.domain.exception.api.MissingParameterException
import com.galtedor.domain.exception.api.ServerInMaintenanceModeException
import com.galtedor.domain.exception.api.UnknownErrorException
import com.galtedor.domain.model.referralprogram.CouponDetails
import com.galtedor.domain.model.referralprogram.ReferralProgramInfo
import com.galtedor.domain.repository.galtedor.CouponRepository
import com.google.gson.JsonParser
import kotlin.properties.Delegates
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import retrofit2.HttpException

/**
 * Its only state is the last published discount list; the three API methods share no other state
 * and can be called in any order.
 */
internal class CouponRepositoryImpl(private val api: GaltedorApi) : CouponRepository {

    /**
     * Starts as an empty list, so collectors of observeCoupons get an empty list before any
     * redeemCoupon succeeds; as a StateFlow it skips a new value equal to the current one.
     */
    private val couponDetailsFlow = MutableStateFlow(emptyList<CouponDetails>())
    /**
     * Each assignment runs onChange and copies the new list into couponDetailsFlow; only
     * publishAutomaticDiscounts writes this property.
     */
    private var automaticDiscountsList by Delegates.observable<List<CouponDetails>>(
        emptyList(),
        onChange = { _, _, value -> couponDetailsFlow.value = value }
    )

    /**
     * No coupon code is sent: this fetches the automatic discounts for the session, language and
     * currency, replaces the published list on success, and reports every failure by throwing.
     */
    override fun redeemCoupon(
        session: String,
        languageCode: String,
        currencyCode: String
    ) {
        val call = api.getAutomaticDiscounts(
            session,
            languageCode,
            currencyCode
        )
        // Network and I/O failures from execute propagate unchanged to the caller.
        val response = call.execute()
        if (response.isSuccessful) {
            // The !! throws NullPointerException when a successful response has no body.
            val body: Any = response.body()!!
            if (body is GetAutomaticDiscountsResponse) {
                // A code of 1 is the only success value; for example, a 200 response whose body
                // code is 30 throws CouponExpiredException with the HttpException as its cause.
                if (body.code != 1) {
                    // The HttpException carries the HTTP status and the Response, and becomes the
                    // cause of each typed exception below except the fallback.
                    val httpException = HttpException(response)
                    // Codes 10, 20, 100 and 1000 map to the general API errors, and 30 to 32 map
                    // to coupon and invite-code errors. Any other code becomes a plain
                    // GaltedorApiException.
                    throw when (body.code) {
                        10 -> MissingParameterException(
                            body.code,
                            body.message,
                            httpException
                        )
                        20 -> InvalidSessionException(
                            body.code,
                            body.message,
                            httpException
                        )
                        100 -> UnknownErrorException(
                            body.code,
                            body.message,
                            httpException
                        )
                        1000 -> ServerInMaintenanceModeException(
                            body.code,
                            body.message,
                            httpException
                        )
                        30 -> CouponExpiredException(
                            body.code,
                            body.message,
                            httpException
                        )
                        31 -> InviteCodeExpiredException(
                            body.code,
                            body.message,
                            httpException
                        )
                        32 -> CannotUseInviteCodeForYourselfException(
                            body.code,
                            body.message,
                            httpException
                        )
                        else -> GaltedorApiException(body.code, body.message)
                    }
                }
            } else {
                // Body of an unexpected type: read its code generically
                val code = if (body is BaseResponse) body.code else getGson().toJsonTree(body)?.getSafeAsInt("code")
                // A null code is treated like any non-1 code; only a code of exactly 1 lets
                // execution continue to the mapping below.
                if (code == null || code != 1) {
                    throw IllegalStateException(
                        "The response has a code that's not success.\nResponse: $body, requestUrl: ${response.raw().request.url}",
                        HttpException(response)
                    )
                }
            }
            // Each couponData entry is mapped with toCouponDetails, keeping its order; an empty
            // couponData publishes an empty list.
            val discounts = (body as GetAutomaticDiscountsResponse).couponData.map { it.toCouponDetails() }
            // The new list replaces the previous one in the flow; nothing is merged.
            publishAutomaticDiscounts(discounts)
        } else {
            // Built once here, so the same exception is either rethrown as it is or attached as
            // the cause of a typed API exception.
            val httpException = HttpException(response)
            // Only client-error bodies may carry an API error code
            if (!getClientErrorRange().contains(response.code())) {
                // Statuses outside the client-error range, such as server errors, are rethrown
                // without reading the body.
                throw httpException
            }
            val json = response.cloneErrorBodyAsString()
            // runCatching turns a JsonParser failure on malformed text into a failed Result, so
            // such bodies skip the mapping and end at the final throw.
            val result = runCatching {
                JsonParser.parseString(json)
            }
            if (result.isSuccess) {
                val jsonElement = result.getOrNull()
                val codeElement = jsonElement?.getSafeAsInt("code")
                // Only a parsed element with a readable integer code is mapped; otherwise the
                // plain HttpException is thrown below.
                if (jsonElement != null && codeElement != null) {
                    // The element is read into the response type only for its code and message;
                    // for example, a client-error body with code 20 throws InvalidSessionException
                    // caused by that HttpException.
                    val baseResponse =
                        getGson().fromJson(jsonElement, GetAutomaticDiscountsResponse::class.java)
                    throw when (baseResponse.code) {
                        10 -> MissingParameterException(
                            baseResponse.code,
                            baseResponse.message,
                            httpException
                        )
                        20 -> InvalidSessionException(
                            baseResponse.code,
                            baseResponse.message,
                            httpException
                        )
                        100 -> UnknownErrorException(
                            baseResponse.code,
                            baseResponse.message,
                            httpException
                        )
                        1000 -> ServerInMaintenanceModeException(
                            baseResponse.code,
                            baseResponse.message,
                            httpException
                        )
                        30 -> CouponExpiredException(
                            baseResponse.code,
                            baseResponse.message,
                            httpException
                        )
                        31 -> InviteCodeExpiredException(
                            baseResponse.code,
                            baseResponse.message,
                            httpException
                        )
                        32 -> CannotUseInviteCodeForYourselfException(
                            baseResponse.code,
                            baseResponse.message,
                            httpException
                        )
                        else -> GaltedorApiException(baseResponse.code, baseResponse.message)
                    }
                }
            }
            // Reached when the body isn't JSON or has no code, so callers see the plain
            // HttpException with the client-error status.
            throw httpException
        }
    }

    /**
     * Maps only the general codes 10, 20, 100 and 1000. Codes 30 to 32 become a plain
     * GaltedorApiException here.
     */
    override fun getReferralProgramInfo(session: String, currencyCode: String): ReferralProgramInfo {
        // Sends only the session and currency code; nothing in this method touches the coupon
        // flow.
        val call = api.getInviteCouponCode(session, currencyCode)
        val response = call.execute()
        if (response.isSuccessful) {
            val body: Any = response.body()!!
            if (body is ReferralProgramResponse) {
                // For example, a 200 body with code 31 matches no branch below and becomes
                // GaltedorApiException(31, message, httpException).
                if (body.code != 1) {
                    val httpException = HttpException(response)
                    // Unlike the coupon methods, the fallback GaltedorApiException here also keeps
                    // the HTTP exception as its cause.
                    throw when (body.code) {
                        10 -> MissingParameterException(
                            body.code,
                            body.message,
                            httpException
                        )
                        20 -> InvalidSessionException(
                            body.code,
                            body.message,
                            httpException
                        )
                        100 -> UnknownErrorException(
                            body.code,
                            body.message,
                            httpException
                        )
                        1000 -> ServerInMaintenanceModeException(
                            body.code,
                            body.message,
                            httpException
                        )
                        else -> GaltedorApiException(body.code, body.message, httpException)
                    }
                }
            } else {
                // Body of an unexpected type: read its code generically
                val code = if (body is BaseResponse) body.code else getGson().toJsonTree(body)?.getSafeAsInt("code")
                // Same rule as in redeemCoupon: only a readable code of 1 continues to the return.
                if (code == null || code != 1) {
                    throw IllegalStateException(
                        "The response has a code that's not success.\nResponse: $body, requestUrl: ${response.raw().request.url}",
                        HttpException(response)
                    )
                }
            }
            // The response is converted with toReferralProgramInfo and returned directly, with
            // nothing cached.
            return (body as ReferralProgramResponse).toReferralProgramInfo()
        } else {
            val httpException = HttpException(response)
            // Only client-error bodies may carry an API error code
            if (!getClientErrorRange().contains(response.code())) {
                // Statuses outside the client-error range are rethrown without inspecting the
                // body.
                throw httpException
            }
            val json = response.cloneErrorBodyAsString()
            val result = runCatching {
                JsonParser.parseString(json)
            }
            if (result.isSuccess) {
                val jsonElement = result.getOrNull()
                val codeElement = jsonElement?.getSafeAsInt("code")
                if (jsonElement != null && codeElement != null) {
                    // Error bodies are read as ReferralProgramResponse for their code and message;
                    // the same four general codes are mapped, and the fallback also keeps the
                    // HttpException as its cause.
                    val errorResponse = getGson().fromJson(jsonElement, ReferralProgramResponse::class.java)
                    throw when (errorResponse.code) {
                        10 -> MissingParameterException(
                            errorResponse.code,
                            errorResponse.message,
                            httpException
                        )
                        20 -> InvalidSessionException(
                            errorResponse.code,
                            errorResponse.message,
                            httpException
                        )
                        100 -> UnknownErrorException(
                            errorResponse.code,
                            errorResponse.message,
                            httpException
                        )
                        1000 -> ServerInMaintenanceModeException(
                            errorResponse.code,
                            errorResponse.message,
                            httpException
                        )
                        else -> GaltedorApiException(errorResponse.code, errorResponse.message, httpException)
                    }
                }
            }
            // Client-error bodies that can't be parsed or have no code end here.
            throw httpException
        }
    }

    /**
     * Checks one coupon code for the session, language and currency and returns its details,
     * throwing on any failure; unlike redeemCoupon, it does not update observeCoupons.
     */
    override fun validateCoupon(
        session: String,
        languageCode: String,
        currencyCode: String,
        couponCode: String
    ): CouponDetails {

        // The coupon code is the only parameter this request has that redeemCoupon's request
        // lacks.
        val call = api.checkCoupon(
            session,
            languageCode,
            currencyCode,
            couponCode
        )
        val response = call.execute()
        if (response.isSuccessful) {
            val body: Any = response.body()!!
            if (body is CheckCouponResponse) {
                // Same code table as redeemCoupon, including 30 to 32 and a fallback that has no
                // cause.
                if (body.code != 1) {
                    val httpException = HttpException(response)
                    throw when (body.code) {
                        10 -> MissingParameterException(
                            body.code,
                            body.message,
                            httpException
                        )
                        20 -> InvalidSessionException(
                            body.code,
                            body.message,
                            httpException
                        )
                        100 -> UnknownErrorException(
                            body.code,
                            body.message,
                            httpException
                        )
                        1000 -> ServerInMaintenanceModeException(
                            body.code,
                            body.message,
                            httpException
                        )
                        30 -> CouponExpiredException(
                            body.code,
                            body.message,
                            httpException
                        )
                        31 -> InviteCodeExpiredException(
                            body.code,
                            body.message,
                            httpException
                        )
                        32 -> CannotUseInviteCodeForYourselfException(
                            body.code,
                            body.message,
                            httpException
                        )
                        else -> GaltedorApiException(body.code, body.message)
                    }
                }
            } else {
                // Body of an unexpected type: read its code generically
                val code = if (body is BaseResponse) body.code else getGson().toJsonTree(body)?.getSafeAsInt("code")
                // Only a readable code of 1 continues to the return.
                if (code == null || code != 1) {
                    throw IllegalStateException(
                        "The response has a code that's not success.\nResponse: $body, requestUrl: ${response.raw().request.url}",
                        HttpException(response)
                    )
                }
            }
            // couponData is converted directly with toCouponDetails, not element by element as in
            // redeemCoupon.
            return (body as CheckCouponResponse).couponData.toCouponDetails()
        } else {
            val httpException = HttpException(response)
            // Only client-error bodies may carry an API error code
            if (!getClientErrorRange().contains(response.code())) {
                // Statuses outside the client-error range are rethrown without reading the body.
                throw httpException
            }
            val json = response.cloneErrorBodyAsString()
            val result = runCatching {
                JsonParser.parseString(json)
            }
            if (result.isSuccess) {
                val jsonElement = result.getOrNull()
                val codeElement = jsonElement?.getSafeAsInt("code")
                if (jsonElement != null && codeElement != null) {
                    // For example, a client-error body with code 32 throws
                    // CannotUseInviteCodeForYourselfException caused by that HttpException.
                    val errorResponse =
                        getGson().fromJson(jsonElement, CheckCouponResponse::class.java)
                    throw when (errorResponse.code) {
                        10 -> MissingParameterException(
                            errorResponse.code,
                            errorResponse.message,
                            httpException
                        )
                        20 -> InvalidSessionException(
                            errorResponse.code,
                            errorResponse.message,
                            httpException
                        )
                        100 -> UnknownErrorException(
                            errorResponse.code,
                            errorResponse.message,
                            httpException
                        )
                        1000 -> ServerInMaintenanceModeException(
                            errorResponse.code,
                            errorResponse.message,
                            httpException
                        )
                        30 -> CouponExpiredException(
                            errorResponse.code,
                            errorResponse.message,
                            httpException
                        )
                        31 -> InviteCodeExpiredException(
                            errorResponse.code,
                            errorResponse.message,
                            httpException
                        )
                        32 -> CannotUseInviteCodeForYourselfException(
                            errorResponse.code,
                            errorResponse.message,
                            httpException
                        )
                        else -> GaltedorApiException(errorResponse.code, errorResponse.message)
                    }
                }
            }
            // Reached for client-error bodies that can't be parsed or have no code.
            throw httpException
        }
    }

    /**
     * Returns the shared StateFlow: a collector first receives the current list, then each
     * differing list that redeemCoupon publishes.
     */
    override fun observeCoupons(): Flow<List<CouponDetails>> {
        return couponDetailsFlow
    }

    /**
     * Only redeemCoupon calls this; assigning the delegated property is what pushes the list into
     * couponDetailsFlow.
     */
    private fun publishAutomaticDiscounts(discounts: List<CouponDetails>) {
        automaticDiscountsList = discounts
    }
}

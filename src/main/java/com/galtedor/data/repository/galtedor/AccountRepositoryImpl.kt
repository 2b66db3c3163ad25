/*
 * Implements the profile and shipping-address repository on top of the backend REST API. It uses
 * synchronous Retrofit calls run with execute(), so every method blocks its calling thread until
 * the server answers. Each method first turns domain values into form-data request bodies through
 * the private converters at the bottom of the class, then sends the call and passes the response
 * through the same three-way check. A successful HTTP status still needs an API code of 1 in the
 * body; a status inside clientErrorRange has its error body parsed for an API code and message;
 * any other status becomes a bare HttpException. Failures are always reported by throwing, never
 * by a return value.
 */
package com.galtedor.data.repository.galtedor

import com.galtedor.data.rest.galtedor.GaltedorApi
import com.galtedor.data.rest.galtedor.cloneErrorBodyAsString
import com.galtedor.data.rest.galtedor.clientErrorRange
import com.galtedor.data.rest.galtedor.gson
import com.galtedor.data.rest.galtedor.getSafeAsInt
import com.galtedor.data.rest.galtedor.ignore
import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.galtedor.data.rest.galtedor.model.address.GetShippingAddressesResponse
import com.galtedor.data.rest.galtedor.model.address.UpdateShippingAddressesResponse
import com.galtedor.data.rest.galtedor.model.profile.ProfileResponse
import com.galtedor.data.rest.galtedor.toShippingAddresses
import com.galtedor.data.rest.galtedor.toUserProfile
import com.galtedor.domain.exception.api.GaltedorApiException
import com.galtedor.domain.exception.api.InvalidEmailException
import com.galtedor.domain.exception.api.PhoneNumberCodeMissedException
import com.galtedor.domain.model.address.ShippingAddress
import com.galtedor.domain.model.profile.LoginSource
import com.galtedor.domain.model.profile.UserProfile
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.domain.repository.galtedor.ProfileRepository
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException
import java.io.File

/**
 * Holds no mutable state of its own. The API client sends all requests, and the settings
 * repository is consulted only when shipping addresses are loaded, to supply the country list used
 * to map them.
 */
class AccountRepositoryImpl(
    private val api: GaltedorApi,
    private val localSettingsRepository: ProductSettingsRepository,
) : ProfileRepository {

    /**
     * Sends the whole profile as a multipart form, optionally with a new avatar picture, and
     * returns nothing on success. A null profilePictureFile sends no avatar part, and every null
     * text field yields a null body rather than an empty one. The phone code sent is the selected
     * phone country's code when one is set, otherwise the profile's stored phoneNumberCode; for
     * example, a null phoneCountry with phoneNumberCode "X" sends "X". Only this method turns
     * server codes 28 and 30 into their own exception types.
     */
    override fun updateUserProfile(
        session: String,
        profile: UserProfile,
        profilePictureFile: File?,
        isAbleToSendNotifications: Boolean?,
        languageCode: String,
    ) {
        // The unnamed null and languageCode arguments fill their slots by position in
        // GaltedorApi.updateProfile's parameter list, so reordering these named arguments or that
        // method's parameters would shift which field each one lands in.
        api.updateProfile(
            session = session.toStringBody(),
            avatar = profilePictureFile?.toAvatarPart(),
            removeAvatar = isAbleToSendNotifications.toBooleanBody(),
            email = profile.email.toStringBody(),
            null,
            alterEmail = profile.alterEmail.toStringBody(),
            null,
            firstname = profile.firstName.toStringBody(),
            lastname = profile.lastName.toStringBody(),
            phoneCode = profile.phoneCountry?.code.toStringBody(),
            phoneNumber = profile.phoneNumber.toStringBody(),
            null,
            officePhoneNumber = profile.officePhoneNumber.toStringBody(),
            addressLine1 = profile.addressLine1.toStringBody(),
            addressLine2 = profile.addressLine2.toStringBody(),
            addressLine3 = profile.addressLine3.toStringBody(),
            addressLine4 = profile.addressLine4.toStringBody(),
            addressLine5 = profile.addressLine5.toStringBody(),
            areaName = profile.areaName.toStringBody(),
            city = profile.city.toStringBody(),
            stateName = profile.stateName.toStringBody(),
            zip = profile.zip.toStringBody(),
            countryCode = profile.country?.code.toStringBody(),
            phoneNumberCode = (profile.phoneCountry?.code ?: profile.phoneNumberCode).toStringBody(),
            deliveryInstructions = profile.deliveryInstructions.toStringBody(),
            languageCode,
        ).execute().also { response ->
            when {
                // An HTTP success is not enough, because the API reports its own outcome in a code
                // field. Only code 1 counts as success, so a 200 reply can still end in an
                // exception below.
                response.isSuccessful -> {
                    // A successful call is expected to carry a body; a null body makes the !!
                    // throw a NullPointerException.
                    val body = response.body()!!
                    if (body is BaseResponse) {
                        if (body.code != 1) {
                            // The HttpException built from the response is attached as the cause,
                            // so callers can still reach the HTTP status and raw response behind
                            // the API error.
                            val throwable = HttpException(response)
                            // 28: phone number code missed, 30: invalid e-mail
                            when (body.code) {
                                28 -> throw PhoneNumberCodeMissedException(
                                    code = body.code,
                                    message = body.message,
                                    exception = throwable
                                )
                                30 -> throw InvalidEmailException(
                                    code = body.code,
                                    message = body.message,
                                    exception = throwable,
                                )
                                else -> throw GaltedorApiException(
                                    code = body.code,
                                    apiMessage = body.message,
                                    exception = throwable,
                                )
                            }
                        }
                    } else {
                        // When the body is not a BaseResponse, it is serialized back to a JSON
                        // tree and its top-level code field is read. A tree like {"code":1,...}
                        // passes. {"code":5}, or a body whose code cannot be read, gives a non-1
                        // or null value and ends in IllegalStateException carrying the body text
                        // and request URL.
                        val code = if (body is BaseResponse) body.code else gson.toJsonTree(body)?.getSafeAsInt("code")
                        if (code == null || code != 1) {
                            throw IllegalStateException(
                                "The response has a code that's not success.\nResponse: $body, requestUrl: ${response.raw().request.url}",
                                HttpException(response),
                            )
                        }
                    }
                    body.ignore()
                }

                // Statuses inside clientErrorRange are expected to carry a JSON error body with
                // the same code and message fields as BaseResponse, so that body is inspected
                // before falling back to the HTTP error.
                response.code() in clientErrorRange -> {
                    val httpException = HttpException(response)
                    response.cloneErrorBodyAsString().let { errorBodyString ->
                        errorBodyString.runCatching {
                            // runCatching guards only this parse. The exceptions thrown inside
                            // onSuccess happen after it and escape to the caller, while a body
                            // that is not valid JSON reaches onFailure instead.
                            JsonParser.parseString(errorBodyString)
                        }
                            .onSuccess { element ->
                                element?.getSafeAsInt("code")?.let {
                                    // The integer lookup only decides whether to go on; the code
                                    // and message that get thrown come from the BaseResponse
                                    // deserialized from the same element. For example, an error
                                    // body {"code":30,"message":"m"} throws InvalidEmailException
                                    // with code 30 and message "m".
                                    gson.fromJson(element, BaseResponse::class.java).run {
                                        when (code) {
                                            28 -> throw PhoneNumberCodeMissedException(
                                                code = code,
                                                message = message,
                                                exception = httpException
                                            )
                                            30 -> throw InvalidEmailException(
                                                code = code,
                                                message = message,
                                                exception = httpException
                                            )
                                            else -> throw GaltedorApiException(
                                                code = code,
                                                apiMessage = message,
                                                exception = httpException,
                                            )
                                        }
                                    }
                                }
                            }
                            .onFailure {
                                // Error text that is not JSON is reported as the plain HTTP error.
                                throw httpException
                            }
                    }
                    // Reached when the error body parsed but had no integer code field, such as
                    // {"error":"x"}; the HTTP status is then the only information left to report.
                    throw httpException
                }
                else -> throw HttpException(response)
            }
        }
    }

    /**
     * Creates a new shipping address and returns it with the id the server assigned. Every field
     * converted with !! must be non-null, including the country code and phone code; a null there
     * throws NullPointerException before any request is made. Only stateName, phoneNumberOffice
     * and deliveryInstructions may be null.
     */
    override fun addShippingAddress(session: String, address: ShippingAddress): ShippingAddress {
        api.addShippingAddress(
            session = session.toStringBody()!!,
            countryCode = address.country?.code.toStringBody()!!,
            stateName = address.stateName.toStringBody(),
            city = address.cityName.toStringBody()!!,
            areaName = address.areaName.toStringBody()!!,
            addressLine1 = address.addressLine1.toStringBody()!!,
            addressLine2 = address.addressLine2.toStringBody()!!,
            addressLine3 = address.addressLine3.toStringBody()!!,
            addressLine4 = address.addressLine4.toStringBody()!!,
            addressLine5 = address.addressLine5.toStringBody()!!,
            zip = address.zip.toStringBody()!!,
            firstName = address.firstName.toStringBody()!!,
            lastName = address.lastName.toStringBody()!!,
            email = address.email.toStringBody()!!,
            phoneNumberCode = address.phoneNumberInfo?.code.toStringBody()!!,
            phoneNumber = address.phoneNumber.toStringBody()!!,
            phoneNumberOffice = address.phoneNumberOffice.toStringBody(),
            deliveryInstructions = address.deliveryInstructions.toStringBody(),
        ).execute().let { response ->
            when {
                response.isSuccessful -> {
                    val body = response.body()!!
                    if (body is BaseResponse) {
                        if (body.code != 1) {
                            val throwable = HttpException(response)
                            throw GaltedorApiException(
                                code = body.code,
                                apiMessage = body.message,
                                exception = throwable,
                            )
                        }
                    } else {
                        // This is the same fallback as in updateUserProfile: the JSON code field
                        // of the body must equal 1.
                        val code = if (body is BaseResponse) body.code else gson.toJsonTree(body)?.getSafeAsInt("code")
                        if (code == null || code != 1) {
                            throw IllegalStateException(
                                "The response has a code that's not success.\nResponse: $body, requestUrl: ${response.raw().request.url}",
                                HttpException(response),
                            )
                        }
                    }
                    // The returned copy differs from the input only in id, which is taken from the
                    // response body's addressId; nothing else is read back from the server.
                    return address.copy(id = body.addressId)
                }

                response.code() in clientErrorRange -> {
                    val httpException = HttpException(response)
                    response.cloneErrorBodyAsString().let { errorBodyString ->
                        errorBodyString.runCatching {
                            JsonParser.parseString(errorBodyString)
                        }
                            .onSuccess { element ->
                                element?.getSafeAsInt("code")?.let {
                                    // The error codes 28 and 30 are not singled out here; every
                                    // coded error becomes GaltedorApiException.
                                    gson.fromJson(element, BaseResponse::class.java).run {
                                        throw GaltedorApiException(
                                            code = code,
                                            apiMessage = message,
                                            exception = httpException
                                        )
                                    }
                                }
                            }
                            .onFailure {
                                throw httpException
                            }
                    }
                    throw httpException
                }
                else -> throw HttpException(response)
            }
        }
    }

    /**
     * Replaces an existing address identified by address.id, which must be non-null like every
     * field wrapped with !!. Unlike addShippingAddress, stateName is required here too, so only
     * phoneNumberOffice and deliveryInstructions may be null. The response and error handling
     * match addShippingAddress.
     */
    override fun updateShippingAddress(session: String, address: ShippingAddress): ShippingAddress {
        api.updateShippingAddress(
            session = session.toStringBody()!!,
            addressId = address.id.toLongBody()!!,
            countryCode = address.country?.code.toStringBody()!!,
            stateName = address.stateName.toStringBody()!!,
            city = address.cityName.toStringBody()!!,
            areaName = address.areaName.toStringBody()!!,
            addressLine1 = address.addressLine1.toStringBody()!!,
            addressLine2 = address.addressLine2.toStringBody()!!,
            addressLine3 = address.addressLine3.toStringBody()!!,
            addressLine4 = address.addressLine4.toStringBody()!!,
            addressLine5 = address.addressLine5.toStringBody()!!,
            zip = address.zip.toStringBody()!!,
            firstName = address.firstName.toStringBody()!!,
            lastName = address.lastName.toStringBody()!!,
            email = address.email.toStringBody()!!,
            phoneNumberCode = address.phoneNumberInfo?.code.toStringBody()!!,
            phoneNumber = address.phoneNumber.toStringBody()!!,
            phoneNumberOffice = address.phoneNumberOffice.toStringBody(),
            deliveryInstructions = address.deliveryInstructions.toStringBody(),
        ).execute().let { response ->
            when {
                response.isSuccessful -> {
                    val body = response.body()!!
                    if (body is BaseResponse) {
                        if (body.code != 1) {
                            val throwable = HttpException(response)
                            throw GaltedorApiException(
                                code = body.code,
                                apiMessage = body.message,
                                exception = throwable,
                            )
                        }
                    } else {
                        val code = if (body is BaseResponse) body.code else gson.toJsonTree(body)?.getSafeAsInt("code")
                        if (code == null || code != 1) {
                            throw IllegalStateException(
                                "The response has a code that's not success.\nResponse: $body, requestUrl: ${response.raw().request.url}",
                                HttpException(response),
                            )
                        }
                    }
                    // The input address is returned unchanged; nothing from the response body is
                    // merged into it.
                    return address
                }

                response.code() in clientErrorRange -> {
                    val httpException = HttpException(response)
                    response.cloneErrorBodyAsString().let { errorBodyString ->
                        errorBodyString.runCatching {
                            JsonParser.parseString(errorBodyString)
                        }
                            .onSuccess { element ->
                                element?.getSafeAsInt("code")?.let {
                                    gson.fromJson(element, BaseResponse::class.java).run {
                                        throw GaltedorApiException(
                                            code = code,
                                            apiMessage = message,
                                            exception = httpException
                                        )
                                    }
                                }
                            }
                            .onFailure {
                                throw httpException
                            }
                    }
                    throw httpException
                }

                else -> throw HttpException(response)
            }
        }
    }

    /**
     * Fetches the profile for the session and maps it into a UserProfile tagged with the given
     * loginSource. The session and language code go as plain call arguments rather than form
     * bodies. Success and error handling follow the same pattern as the other calls, and any coded
     * client error becomes GaltedorApiException.
     */
    override fun loginUser(session: String, languageCode: String, loginSource: LoginSource): UserProfile? {
        val response = api.getProfile(session, languageCode).execute()
        return when {
            response.isSuccessful -> {
                val body = response.body()!!
                if (body is BaseResponse) {
                    if (body.code != 1) {
                        val throwable = HttpException(response)
                        throw GaltedorApiException(
                            code = body.code,
                            apiMessage = body.message,
                            exception = throwable,
                        )
                    }
                } else {
                    val code = if (body is BaseResponse) body.code else gson.toJsonTree(body)?.getSafeAsInt("code")
                    if (code == null || code != 1) {
                        throw IllegalStateException(
                            "The response has a code that's not success.\nResponse: $body, requestUrl: ${response.raw().request.url}",
                            HttpException(response),
                        )
                    }
                }
                // Only reached after the code check above passed, so an error reply is never
                // mapped into a profile.
                body.userProfile.toUserProfile(loginSource)
            }
            response.code() in clientErrorRange -> {
                val httpException = HttpException(response)
                response.cloneErrorBodyAsString().let { errorBodyString ->
                    errorBodyString.runCatching {
                        JsonParser.parseString(errorBodyString)
                    }
                        .onSuccess { element ->
                            element?.getSafeAsInt("code")?.let {
                                gson.fromJson(element, BaseResponse::class.java).run {
                                    throw GaltedorApiException(
                                        code = code,
                                        apiMessage = message,
                                        exception = httpException
                                    )
                                }
                            }
                        }
                        .onFailure {
                            throw httpException
                        }
                }
                throw httpException
            }
            else -> throw HttpException(response)
        }
    }

    /**
     * Deletes the address with addressId and returns nothing on success. The id and session are
     * passed as plain arguments, and a non-1 code or an error status throws as in the other
     * methods.
     */
    override fun deleteShippingAddress(session: String, addressId: Long) {
        api.deleteShippingAddress(session, addressId).execute().also { response ->
            when {
                response.isSuccessful -> {
                    val body = response.body()!!
                    if (body is BaseResponse) {
                        if (body.code != 1) {
                            val throwable = HttpException(response)
                            throw GaltedorApiException(
                                code = body.code,
                                apiMessage = body.message,
                                exception = throwable,
                            )
                        }
                    } else {
                        val code = if (body is BaseResponse) body.code else gson.toJsonTree(body)?.getSafeAsInt("code")
                        if (code == null || code != 1) {
                            throw IllegalStateException(
                                "The response has a code that's not success.\nResponse: $body, requestUrl: ${response.raw().request.url}",
                                HttpException(response),
                            )
                        }
                    }
                    body.ignore()
                }

                response.code() in clientErrorRange -> {
                    val httpException = HttpException(response)
                    response.cloneErrorBodyAsString().let { errorBodyString ->
                        errorBodyString.runCatching {
                            JsonParser.parseString(errorBodyString)
                        }
                            .onSuccess { element ->
                                element?.getSafeAsInt("code")?.let {
                                    gson.fromJson(element, BaseResponse::class.java).run {
                                        throw GaltedorApiException(
                                            code = code,
                                            apiMessage = message,
                                            exception = httpException
                                        )
                                    }
                                }
                            }
                            .onFailure {
                                throw httpException
                            }
                    }
                    throw httpException
                }

                else -> throw HttpException(response)
            }
        }
    }

    /**
     * Loads all shipping addresses for the session. On success, the raw address list is mapped
     * using the country list of the settings repository's default setting, so that lookup runs on
     * every successful call.
     */
    override fun getShippingAddresses(session: String): List<ShippingAddress> {
        api.getShippingAddresses(session).execute().let { response ->
            return when {
                response.isSuccessful -> {
                    val body = response.body()!!
                    if (body is BaseResponse) {
                        if (body.code != 1) {
                            val throwable = HttpException(response)
                            throw GaltedorApiException(
                                code = body.code,
                                apiMessage = body.message,
                                exception = throwable,
                            )
                        }
                    } else {
                        val code = if (body is BaseResponse) body.code else gson.toJsonTree(body)?.getSafeAsInt("code")
                        if (code == null || code != 1) {
                            throw IllegalStateException(
                                "The response has a code that's not success.\nResponse: $body, requestUrl: ${response.raw().request.url}",
                                HttpException(response),
                            )
                        }
                    }
                    // The country list is fetched only after the response checks pass, so it is
                    // not touched when the request fails.
                    body.shippingAddresses.toShippingAddresses(
                        localSettingsRepository.getCountries(localSettingsRepository.provider.defaultSettingName())
                    )
                }

                response.code() in clientErrorRange -> {
                    val httpException = HttpException(response)
                    response.cloneErrorBodyAsString().let { errorBodyString ->
                        errorBodyString.runCatching {
                            JsonParser.parseString(errorBodyString)
                        }
                            .onSuccess { element ->
                                element?.getSafeAsInt("code")?.let {
                                    gson.fromJson(element, BaseResponse::class.java).run {
                                        throw GaltedorApiException(
                                            code = code,
                                            apiMessage = message,
                                            exception = httpException
                                        )
                                    }
                                }
                            }
                            .onFailure {
                                throw httpException
                            }
                    }
                    throw httpException
                }

                else -> throw HttpException(response)
            }
        }
    }

    /**
     * Encodes true as "1" and false as "0"; null yields null, so an absent flag produces no body.
     */
    private fun Boolean?.toBooleanBody(): RequestBody? = this?.let { (if (this) "1" else "0").toRequestBody(FORM_DATA_MEDIA_TYPE) }

    /**
     * Sends the number as its decimal text, so 42L becomes "42". Null yields null, which the !! at
     * the call site turns into a NullPointerException.
     */
    private fun Long?.toLongBody(): RequestBody? = this?.let { it.toString().toRequestBody(FORM_DATA_MEDIA_TYPE) }

    /**
     * Wraps the text unchanged as a form-data body. Null yields null, while an empty string still
     * yields an empty body.
     */
    private fun String?.toStringBody(): RequestBody? = this?.let { it.toRequestBody(FORM_DATA_MEDIA_TYPE) }

    private fun File.toAvatarPart(): MultipartBody.Part {
        // The part is always declared as image/jpeg, whatever the file's extension. The file's
        // bytes are read when the request is written, so the file must still exist at that point.
        val fileRequestBody = this.asRequestBody("image/jpeg".toMediaType())
        // The form field is named avatar and carries the file's own name as its filename.
        return MultipartBody.Part.createFormData("avatar", this.name, fileRequestBody)
    }

    private companion object {
        /**
         * Built once and shared by the text, number and boolean converters above.
         */
        val FORM_DATA_MEDIA_TYPE = "multipart/form-data".toMediaType()
    }
}

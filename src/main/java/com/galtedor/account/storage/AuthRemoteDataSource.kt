/*
 * Implements UserRepository over GaltedorApi for logout, sign-in by email, guest, Google,
 * Facebook, Twitter or Apple, sign-up, password reset and push-token updates. Every sign-in and
 * sign-up method first calls checkNoUploadInProgress, which reads the current user from
 * App.instance.account and refuses while that user has active product uploads. Requests then pass
 * through either executeAndUnwrap or the private unwrapOrThrow, and the numeric code in the
 * response body picks between success and a specific domain exception. The same code number means
 * different things on different endpoints, so each companion constant only has meaning inside the
 * method that tests it.
 */
package com.galtedor.account.storage

import androidx.annotation.WorkerThread
import com.galtedor.App
import com.galtedor.account.UserRepository
import com.galtedor.core.utils.hasActiveUploads
import com.galtedor.data.repository.galtedor.product.stringToRequestBody
import com.galtedor.data.rest.galtedor.GaltedorApi
import com.galtedor.data.rest.galtedor.cloneErrorBodyAsString
import com.galtedor.data.rest.galtedor.clientErrorRange
import com.galtedor.data.rest.galtedor.executeAndUnwrap
import com.galtedor.data.rest.galtedor.gson
import com.galtedor.data.rest.galtedor.getSafeAsInt
import com.galtedor.data.rest.galtedor.ignore
import com.galtedor.data.rest.galtedor.toUser
import com.galtedor.data.rest.galtedor.toUserFromSignUp
import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.galtedor.data.rest.galtedor.model.signin.AnonymousSignInDetails
import com.galtedor.data.rest.galtedor.model.signin.AppleSignInDetails
import com.galtedor.data.rest.galtedor.model.signin.EmailSignInDetails
import com.galtedor.data.rest.galtedor.model.signin.FacebookSignInDetails
import com.galtedor.data.rest.galtedor.model.signin.GoogleSignInDetails
import com.galtedor.data.rest.galtedor.model.signin.SignInRequest
import com.galtedor.data.rest.galtedor.model.signin.SignInResponse
import com.galtedor.data.rest.galtedor.model.signin.TwitterSignInDetails
import com.galtedor.data.rest.galtedor.model.signup.SignUpResponse
import com.galtedor.domain.exception.LoginNotAllowedDueToUploadInProgressException
import com.galtedor.domain.exception.api.GaltedorApiException
import com.galtedor.domain.exception.api.AlreadyExistsAccountException
import com.galtedor.domain.exception.api.CannotResetPasswordForFacebookUserException
import com.galtedor.domain.exception.api.CannotResetPasswordForTwitterUserException
import com.galtedor.domain.exception.api.InvalidEmailException
import com.galtedor.domain.exception.api.InvalidEmailOrPasswordException
import com.galtedor.domain.exception.api.MissingParameterException
import com.galtedor.domain.exception.api.ServerInMaintenanceModeException
import com.galtedor.domain.exception.api.UnknownErrorException
import com.galtedor.domain.model.profile.LoginSource
import com.galtedor.domain.model.user.User
import com.galtedor.domain.repository.galtedor.ProductUploadRepository
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException
import retrofit2.Response
import java.io.File

/**
 * The injected deviceId is sent with every sign-in, sign-up and FCM token request, but not with
 * logout or password reset.
 */
class AuthRemoteDataSource(
    private val api: GaltedorApi,
    private val deviceId: String,
    private val uploadsRepository: ProductUploadRepository,
) : UserRepository {

    /**
     * Returns normally when there is no current user, when its session is null or empty, or when
     * it has no active uploads; it only throws when a logged-in user still has uploads running. It
     * must run off the main thread because hasUploadInProgress queries the upload repository.
     */
    @WorkerThread
    private fun checkNoUploadInProgress() {
        val currentUser = App.instance.account.user

        // Comparing with true turns a null user or null session into false, and after that check
        // the compiler knows currentUser is non-null for the upload query.
        if (currentUser?.session?.isNotEmpty() == true && currentUser.hasUploadInProgress()) {
            throw LoginNotAllowedDueToUploadInProgressException()
        }
    }

    /**
     * Encodes the guest flag as an integer for the request, so isAnonymous = true gives isGuest =
     * 1 and false gives 0; a null anonymousId is passed through unchanged as guestId.
     */
    private fun anonymousDetails(
        anonymousId: String?,
        isAnonymous: Boolean,
    ): AnonymousSignInDetails {
        return AnonymousSignInDetails(
            guestId = anonymousId,
            isGuest = if (isAnonymous) 1 else 0,
        )
    }

    /**
     * Builds an upload query filtered by this user's id, converted with toLong, and asks the
     * repository whether any matching upload is active. A user with a null id counts as having no
     * uploads.
     */
    private fun User.hasUploadInProgress(): Boolean {
        return this.id
            ?.let {
                uploadsRepository.getUploadInfos(uploadsRepository.getUploadInfoBuilder().withId(it.toLong()))
                    .hasActiveUploads()
            } ?: false
    }

    /**
     * Used as the content type for every text part of the multipart sign-up request.
     */
    private val multipartMediaType: MediaType = "multipart/form-data".toMediaType()

    /**
     * A null session is sent as an empty string. The Boolean result comes only from the code in
     * the unwrapped body, never from the HTTP status directly.
     */
    @Throws(GaltedorApiException::class)
    override fun logout(session: String?): Boolean = with(api.logout(session ?: "").executeAndUnwrap()) {
        when (code) {
            // Success gives false and code 20 (the session had already ended) true. Any other code throws.
            SUCCESS_CODE -> false
            CODE_SESSION_ENDED -> true
            MISSING_PARAMETER_ERROR -> throw MissingParameterException(code, message)
            UNKNOWN_ERROR -> throw UnknownErrorException(code, message)
            SERVER_IN_MAINTENANCE_MODE -> throw ServerInMaintenanceModeException(code, message)
            else -> throw GaltedorApiException(code, message)
        }
    }

    /**
     * The upload check runs before the request is built, so no credentials are sent while uploads
     * block a new login.
     */
    @Throws(GaltedorApiException::class)
    override fun signInWithEmail(
        email: String,
        password: String,
        anonymousId: String?,
        isAnonymous: Boolean,
        languageCode: String,
    ): User {
        checkNoUploadInProgress()

        val requestBody = SignInRequest(
            deviceId = deviceId,
            emailSignInDetails = EmailSignInDetails(
                email = email,
                password = password,
            ),
            anonymousSignInDetails = anonymousDetails(anonymousId, isAnonymous),
        )

        val response = api.signInWithEmail(
            request = requestBody,
            languageCode = languageCode,
        ).executeAndUnwrap()

        // Example: code 20 becomes InvalidEmailOrPasswordException, while code 11 is not listed
        // here and becomes a generic GaltedorApiException.
        return when (response.code) {
            SUCCESS_CODE -> response.toUser(LoginSource.GALTEDOR)
            MISSING_PARAMETER_ERROR -> throw MissingParameterException(response.code, response.message)
            INVALID_EMAIL_OR_PASSWORD_ERROR -> throw InvalidEmailOrPasswordException(response.code, response.message)
            UNKNOWN_ERROR -> throw UnknownErrorException(response.code, response.message)
            else -> throw GaltedorApiException(response.code, response.message)
        }
    }

    override fun signInWithGoogle(
        identityToken: String,
        anonymousId: String?,
        isAnonymous: Boolean,
        languageCode: String,
    ): User {
        checkNoUploadInProgress()

        val requestBody = SignInRequest(
            deviceId = deviceId,
            googleSignInDetails = GoogleSignInDetails(
                identityToken = identityToken,
            ),
            anonymousSignInDetails = anonymousDetails(anonymousId, isAnonymous),
        )

        // Unlike the email path, this uses unwrapOrThrow, so a client-error HTTP response whose
        // body has a code is mapped as well. For example, HTTP 400 with code 10 in the body throws
        // MissingParameterException with the HttpException as its cause. Since unwrapOrThrow
        // already rejects any non-success code, only a success body reaches the return below.
        val response = api.signInWithGoogle(
            request = requestBody,
            languageCode = languageCode,
        ).execute()
            .unwrapOrThrow { errorResponse: BaseResponse, exception ->
                when (errorResponse.code) {
                    MISSING_PARAMETER_ERROR -> throw MissingParameterException(errorResponse.code, errorResponse.message, exception)
                    UNKNOWN_ERROR -> throw UnknownErrorException(errorResponse.code, errorResponse.message, exception)
                    else -> throw GaltedorApiException(errorResponse.code, errorResponse.message, exception)
                }
            }

        return response.toUser(LoginSource.GOOGLE)
    }

    @Throws(GaltedorApiException::class)
    override fun signInWithFacebook(
        facebookAccessToken: String,
        anonymousId: String?,
        isAnonymous: Boolean,
        languageCode: String,
    ): User {
        checkNoUploadInProgress()

        val requestBody = SignInRequest(
            deviceId = deviceId,
            facebookSignInDetails = FacebookSignInDetails(
                accessToken = facebookAccessToken,
            ),
            anonymousSignInDetails = anonymousDetails(anonymousId, isAnonymous),
        )

        // Code 20 is not listed below for this endpoint either.
        val response = api.signInWithFacebook(
            request = requestBody,
            languageCode = languageCode,
        ).executeAndUnwrap()

        return when (response.code) {
            // Codes not listed here, including 20, fall through to a generic GaltedorApiException.
            SUCCESS_CODE -> response.toUser(LoginSource.FACEBOOK)
            MISSING_PARAMETER_ERROR -> throw MissingParameterException(response.code, response.message)
            UNKNOWN_ERROR -> throw UnknownErrorException(response.code, response.message)
            else -> throw GaltedorApiException(response.code, response.message)
        }
    }

    override fun signUp(
        email: String,
        password: String,
        firstName: String,
        lastName: String,
        phoneNumberCode: String,
        phoneNumber: String,
        file: File?,
        referralCode: String?,
        languageCode: String,
    ): User {
        checkNoUploadInProgress()

        // Every field travels as its own multipart part, so the text values are wrapped with the
        // multipart media type one by one.
        val response = api.signUp(
            email = email.toRequestBody(multipartMediaType),
            password = password.toRequestBody(multipartMediaType),
            firstname = firstName.toRequestBody(multipartMediaType),
            lastname = lastName.toRequestBody(multipartMediaType),
            deviceId = deviceId.toRequestBody(multipartMediaType),
            phoneNumberCode = phoneNumberCode.toRequestBody(multipartMediaType),
            phoneNumber = phoneNumber.toRequestBody(multipartMediaType),
            avatar = if (file != null) createAvatarPart(file) else MultipartBody.Part.createFormData("avatar", ""),
            guestId = (referralCode ?: "").toRequestBody(multipartMediaType),
            facebookId = "".toRequestBody(multipartMediaType),
            accessToken = "".toRequestBody(multipartMediaType),
            twitterId = "".toRequestBody(multipartMediaType),
            twitterAccessToken = "".toRequestBody(multipartMediaType),
            languageCode = languageCode,
        ).execute()
            .unwrapOrThrow { errorResponse: BaseResponse, exception ->
                when (errorResponse.code) {
                    // On sign-up, code 11 maps to invalid email or password, 20 to invalid email
                    // and 30 to an existing account. Any other code becomes a generic exception
                    // with the HttpException as cause.
                    INVALID_EMAIL_OR_PASSWORD_PARAMETER_ERROR -> throw InvalidEmailOrPasswordException(errorResponse.code, errorResponse.message, exception)
                    INVALID_EMAIL_ERROR -> throw InvalidEmailException(errorResponse.code, errorResponse.message, exception)
                    ALREADY_EXISTS_ACCOUNT -> throw AlreadyExistsAccountException(errorResponse.code, errorResponse.message, exception)
                    else -> throw GaltedorApiException(errorResponse.code, errorResponse.message, exception)
                }
            }

        // The user is built from the sign-up response together with the caller's names and email,
        // not from values echoed back by the server.
        return (response as SignUpResponse).toUserFromSignUp(
            firstName,
            lastName,
            email,
            "",
            LoginSource.GALTEDOR,
        )
    }

    @Throws(GaltedorApiException::class)
    override fun signInAsGuest(languageCode: String): User {
        checkNoUploadInProgress()

        // Guest sign-in reuses the email endpoint with empty credentials, an empty guestId and the
        // guest flag set to 1.
        val requestBody = SignInRequest(
            deviceId = deviceId,
            emailSignInDetails = EmailSignInDetails(
                email = "",
                password = "",
            ),
            anonymousSignInDetails = anonymousDetails("", true),
        )

        val response = api.signInWithEmail(
            request = requestBody,
            languageCode = languageCode,
        ).executeAndUnwrap()

        return when (response.code) {
            SUCCESS_CODE -> response.toUser(LoginSource.GUEST)
            // On this endpoint code 20 means invalid email or password. Every other non-success
            // code becomes a generic GaltedorApiException.
            INVALID_EMAIL_OR_PASSWORD_ERROR -> throw InvalidEmailOrPasswordException(response.code, response.message)
            else -> throw GaltedorApiException(response.code, response.message)
        }
    }

    @Throws(GaltedorApiException::class)
    override fun signInWithTwitter(
        twitterAccessToken: String,
        twitterSecretToken: String,
        anonymousId: String?,
        isAnonymous: Boolean,
        languageCode: String,
    ): User {
        checkNoUploadInProgress()

        val requestBody = SignInRequest(
            deviceId = deviceId,
            twitterSignInDetails = TwitterSignInDetails(
                accessToken = twitterAccessToken,
                secretToken = twitterSecretToken,
            ),
            anonymousSignInDetails = anonymousDetails(anonymousId, isAnonymous),
        )

        // Twitter needs both the access token and the secret token in the request.
        val response = api.signInWithTwitter(
            request = requestBody,
            languageCode = languageCode,
        ).executeAndUnwrap()

        // As with email sign-in, success is decided from the code in the unwrapped body rather
        // than inside unwrapOrThrow.
        return when (response.code) {
            SUCCESS_CODE -> response.toUser(LoginSource.TWITTER)
            MISSING_PARAMETER_ERROR -> throw MissingParameterException(response.code, response.message)
            UNKNOWN_ERROR -> throw UnknownErrorException(response.code, response.message)
            else -> throw GaltedorApiException(response.code, response.message)
        }
    }

    override fun signInWithApple(
        identityToken: String,
        fullName: String,
        anonymousId: String?,
        isAnonymous: Boolean,
        languageCode: String,
    ): User {
        checkNoUploadInProgress()

        // The whole fullName goes into name, and lastName is always sent empty.
        val requestBody = SignInRequest(
            deviceId = deviceId,
            appleSignInDetails = AppleSignInDetails(
                name = fullName,
                lastName = "",
                identityToken = identityToken,
            ),
            anonymousSignInDetails = anonymousDetails(anonymousId, isAnonymous),
        )

        // Here the error type is SignInResponse rather than BaseResponse, so a success body is
        // checked by code only if it is a SignInResponse, and error JSON is parsed into
        // SignInResponse before mapping.
        val response = api.signInWithApple(
            request = requestBody,
            languageCode = languageCode,
        ).execute()
            .unwrapOrThrow { errorResponse: SignInResponse, exception ->
                when (errorResponse.code) {
                    MISSING_PARAMETER_ERROR -> throw MissingParameterException(errorResponse.code, errorResponse.message, exception)
                    UNKNOWN_ERROR -> throw UnknownErrorException(errorResponse.code, errorResponse.message, exception)
                    else -> throw GaltedorApiException(errorResponse.code, errorResponse.message, exception)
                }
            }

        return response.toUser(LoginSource.APPLE)
    }

    /**
     * Returns true only on success. On this endpoint code 20 means a Facebook account and 21 a
     * Twitter account, and both become their own exceptions.
     */
    @Throws(GaltedorApiException::class)
    override fun resetPassword(
        email: String,
        languageCode: String,
    ): Boolean = with(api.resetPassword(email, languageCode).executeAndUnwrap()) {
        when (code) {
            SUCCESS_CODE -> true
            INVALID_EMAIL_OR_PASSWORD_PARAMETER_ERROR -> throw InvalidEmailOrPasswordException(code, message)
            CANNOT_RESET_FACEBOOK_USER_PASSWORD -> throw CannotResetPasswordForFacebookUserException(code, message)
            CANNOT_RESET_TWITTER_USER_PASSWORD -> throw CannotResetPasswordForTwitterUserException(code, message)
            else -> throw GaltedorApiException(code, message)
        }
    }

    /**
     * The call blocks on execute(), so it must not run on the main thread.
     */
    @WorkerThread
    override fun updateFcmToken(
        session: String,
        fcmToken: String,
    ) {
        // Only failure matters here. A successful body is discarded, and any error becomes a
        // generic GaltedorApiException.
        api.updateFcmToken(
            session = stringToRequestBody(session),
            deviceId = stringToRequestBody(deviceId),
            token = stringToRequestBody(fcmToken),
        ).execute()
            .unwrapOrThrow { errorResponse: BaseResponse, exception ->
                throw GaltedorApiException(errorResponse.code, errorResponse.message, exception)
            }
            .ignore()
    }

    /**
     * The file is sent under the form field avatar with its own file name, typed as image/jpeg.
     */
    private fun createAvatarPart(file: File): MultipartBody.Part {
        val requestBody = file.asRequestBody(TYPE_IMAGE_JPEG_MEDIA_TYPE)
        return MultipartBody.Part.createFormData("avatar", file.name, requestBody)
    }

    /**
     * Returns the body of a successful response whose code is the success code. A non-success code in the body,
     * or a client error whose body carries a "code" field, is handed to [mapError]; any other failure is thrown
     * as an [HttpException].
     */
    private inline fun <T : Any, reified E : BaseResponse> Response<T>.unwrapOrThrow(
        mapError: (E, HttpException) -> Nothing,
    ): T {
        // A 2xx response and an error response take separate paths. A 2xx response can still fail
        // when the code in its body is not success.
        if (isSuccessful) {
            val body = body()!!
            // When the body is of the reified type E, a non-success code goes to mapError.
            // mapError returns Nothing, so the return below is reached only with a success code.
            if (body is E) {
                if (body.code != SUCCESS_CODE) {
                    mapError(body, HttpException(this))
                }
            } else {
                // Otherwise the code is read from any BaseResponse, or from the code field of the
                // body serialized by gson. A missing code counts as failure and throws
                // IllegalStateException without calling mapError. Example: a body whose JSON is
                // code 1 is returned, while code 20 or no code throws.
                val responseCode: Int? = if (body is BaseResponse) {
                    body.code
                } else {
                    gson.toJsonTree(body)?.getSafeAsInt("code")
                }
                if (responseCode == null || responseCode != SUCCESS_CODE) {
                    throw IllegalStateException(
                        "The response has a code that's not success.\nResponse: " + body +
                            ", requestUrl: " + raw().request.url,
                        HttpException(this),
                    )
                }
            }
            return body
        }

        // One HttpException is built and used both as the cause handed to mapError and as the
        // exception thrown, so callers see the same HTTP details either way.
        val exception = HttpException(this)
        // Statuses outside clientErrorRange are thrown as the plain HttpException without reading
        // the error body.
        if (code() !in clientErrorRange) {
            throw exception
        }
        val errorBody = cloneErrorBodyAsString()
        // Parsing is wrapped in runCatching, so an error body that is not JSON does not throw here
        // and falls through to the HttpException below.
        val parsed = runCatching { JsonParser.parseString(errorBody) }
        if (parsed.isSuccess) {
            val element = parsed.getOrNull()
            // The body is mapped only when getSafeAsInt finds a code field. JSON without one is
            // treated like a non-JSON body.
            if (element?.getSafeAsInt("code") != null) {
                // The reified E lets gson build the exact error type the caller asked for. For
                // example, HTTP 400 with code 11 and a message becomes an E with code 11 passed to
                // mapError.
                val errorResponseEntity: E = gson.fromJson(element, E::class.java)
                mapError(errorResponseEntity, exception)
            }
        }
        // Reached only when the error body gave no usable code, so the caller gets the raw
        // HttpException.
        throw exception
    }

    /**
     * All codes except the media type are values of the code field in response bodies. Twenty
     * appears under four names because its meaning depends on the endpoint: session ended on
     * logout, bad credentials on email or guest sign-in, invalid email on sign-up, and a Facebook
     * account on password reset.
     */
    private companion object {
        val TYPE_IMAGE_JPEG_MEDIA_TYPE = "image/jpeg".toMediaType()

        const val SUCCESS_CODE = 1
        const val MISSING_PARAMETER_ERROR = 10
        const val INVALID_EMAIL_OR_PASSWORD_PARAMETER_ERROR = 11
        const val INVALID_EMAIL_OR_PASSWORD_ERROR = 20
        const val CODE_SESSION_ENDED = 20
        const val INVALID_EMAIL_ERROR = 20
        const val CANNOT_RESET_FACEBOOK_USER_PASSWORD = 20
        const val CANNOT_RESET_TWITTER_USER_PASSWORD = 21
        const val ALREADY_EXISTS_ACCOUNT = 30
        const val UNKNOWN_ERROR = 100
        const val SERVER_IN_MAINTENANCE_MODE = 1000
    }
}

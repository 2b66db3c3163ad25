/*
 * Declares the app's REST endpoints for a Retrofit client: sign-in and registration, profile and
 * shipping addresses, product settings for albums, single prints and canvases, project creation
 * and content upload, and cart, coupon, order and payment calls. Retrofit builds the
 * implementation from the annotations. Each method returns an unexecuted Call, so nothing reaches
 * the server until the caller runs execute() or enqueue(). Most calls carry a session string, and
 * many carry language and currency codes, either as query parameters or as an Accept-Language
 * header. Multipart methods take prebuilt RequestBody parts, and the companion's media type
 * supplies the default "method" part for the two address calls.
 */
package com.galtedor.data.rest.galtedor

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.galtedor.data.rest.galtedor.model.address.DeleteShippingAddressesResponse
import com.galtedor.data.rest.galtedor.model.address.GetShippingAddressesResponse
import com.galtedor.data.rest.galtedor.model.address.UpdateShippingAddressesResponse
import com.galtedor.data.rest.galtedor.model.albumsettings.AlbumSettingsResponse
import com.galtedor.data.rest.galtedor.model.application.ApplicationUpdateResponse
import com.galtedor.data.rest.galtedor.model.canvassettings.CanvasSettingsResponse
import com.galtedor.data.rest.galtedor.model.cart.check.CheckCartResponse
import com.galtedor.data.rest.galtedor.model.cart.checkshippingfree.CheckShippingFreeResponse
import com.galtedor.data.rest.galtedor.model.cart.preparecart.PrepareCartResponse
import com.galtedor.data.rest.galtedor.model.cart.productoptions.ProductOptionsResponse
import com.galtedor.data.rest.galtedor.model.cart.validationcoupon.CheckCouponResponse
import com.galtedor.data.rest.galtedor.model.cart.validationcoupon.GetAutomaticDiscountsResponse
import com.galtedor.data.rest.galtedor.model.country.AddressSettingsResponse
import com.galtedor.data.rest.galtedor.model.currency.CurrenciesReponse
import com.galtedor.data.rest.galtedor.model.location.GetGeoInfoResponse
import com.galtedor.data.rest.galtedor.model.order.GetOrderResponse
import com.galtedor.data.rest.galtedor.model.order.GetOrdersResponse
import com.galtedor.data.rest.galtedor.model.order.SubmitOrderResponse
import com.galtedor.data.rest.galtedor.model.product.album.CreateAlbumResponse
import com.galtedor.data.rest.galtedor.model.product.album.UpdateAlbumResponse
import com.galtedor.data.rest.galtedor.model.product.singleprint.CreateSinglePrintResponse
import com.galtedor.data.rest.galtedor.model.profile.ProfileResponse
import com.galtedor.data.rest.galtedor.model.rateus.AskRatingResponse
import com.galtedor.data.rest.galtedor.model.referralprogram.ReferralProgramResponse
import com.galtedor.data.rest.galtedor.model.seasonaloffer.SeasonalOffersResponse
import com.galtedor.data.rest.galtedor.model.signin.SignInRequest
import com.galtedor.data.rest.galtedor.model.signin.SignInResponse
import com.galtedor.data.rest.galtedor.model.signup.SignUpResponse
import com.galtedor.data.rest.galtedor.model.singleprintsettings.SinglePrintSettingsResponse

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Every path starts with "/", so Retrofit resolves it against the host root of the base URL and
 * drops any path segment the base URL carries. The version prefix is set per endpoint, from v1 to
 * v6, so changing one route's version leaves the others untouched.
 */
interface GaltedorApi {

    /* auth */
    @POST("/api/v2/login_facebook")
    fun signInWithFacebook(
        @Body request: SignInRequest,
        @Header("Accept-Language") languageCode: String
    ): Call<SignInResponse>

    /**
     * The social sign-in methods share one request type and one response type and differ only in
     * path and API version. The language travels in the Accept-Language header, not as a
     * language_code query parameter as in the settings calls.
     */
    @POST("/api/v1/login_google")
    fun signInWithGoogle(
        @Body request: SignInRequest,
        @Header("Accept-Language") languageCode: String
    ): Call<SignInResponse>

    @POST("/api/v1/login_apple")
    fun signInWithApple(
        @Body request: SignInRequest,
        @Header("Accept-Language") languageCode: String
    ): Call<SignInResponse>

    @POST("/api/v2/login_twitter")
    fun signInWithTwitter(
        @Body request: SignInRequest,
        @Header("Accept-Language") languageCode: String
    ): Call<SignInResponse>

    /**
     * Every parameter is non-null, so a caller has to build a RequestBody for each social-login
     * and guest field even when signing up by email. The avatar part has no name in its
     * annotation, so the MultipartBody.Part passed in must carry its own form-data name and
     * filename.
     */
    @Multipart
    @POST("/api/v2/register")
    fun signUp(
        @Part("email") email: RequestBody, @Part("password") password: RequestBody,
        @Part("firstname") firstname: RequestBody, @Part("lastname") lastname: RequestBody,
        @Part("device_id") deviceId: RequestBody, @Part("phone_number_code") phoneNumberCode: RequestBody,
        @Part("phone_number") phoneNumber: RequestBody, @Part avatar: MultipartBody.Part,
        @Part("guest_id") guestId: RequestBody, @Part("facebook_id") facebookId: RequestBody,
        @Part("access_token") accessToken: RequestBody, @Part("twitter_id") twitterId: RequestBody,
        @Part("twitter_access_token") twitterAccessToken: RequestBody,
        @Header("Accept-Language") languageCode: String
    ): Call<SignUpResponse>

    @POST("/api/v2/login")
    fun signInWithEmail(
        @Body request: SignInRequest,
        @Header("Accept-Language") languageCode: String
    ): Call<SignInResponse>

    /**
     * Sent as a GET with the email in the query string. The reply is only the shared BaseResponse,
     * with no payload of its own.
     */
    @GET("/api/v1/reset_password")
    fun resetPassword(
        @Query("email") email: String, @Query("language_code") languageCode: String
    ): Call<BaseResponse>

    @Multipart
    @POST("/api/v1/token")
    fun updateFcmToken(
        @Part("session") session: RequestBody, @Part("device_id") deviceId: RequestBody,
        @Part("token") token: RequestBody?
    ): Call<BaseResponse>

    /**
     * The session goes in the query string of a GET, not in a body.
     */
    @GET("/api/v1/logout")
    fun logout(@Query("session") session: String): Call<BaseResponse>

    /* setting app */
    @GET("/api/v2/check_version")
    fun checkUpdate(@Query("platform") platform: String = "Android"): Call<ApplicationUpdateResponse>

    /**
     * Takes only the language, so the currency list does not depend on the session or the country.
     */
    @GET("/api/v1/get_all_currencies")
    fun getAllCurrencies(@Query("language_code") languageCode: String): Call<CurrenciesReponse>

    /**
     * Keyed only by session, language and currency. No coupon code is sent, unlike checkCoupon.
     */
    @GET("/api/v1/get_automatic_discounts")
    fun getAutomaticDiscounts(
        @Query("session") session: String,
        @Query("language_code") languageCode: String,
        @Query("currency_code") currencyCode: String
    ): Call<GetAutomaticDiscountsResponse>

    /**
     * The capital G in the path is sent as written, because Retrofit does not change the case of
     * paths.
     */
    @GET("/api/v2/Get_seasonal_offers")
    fun getSeasonalOffers(
        @Query("language_code") languageCode: String
    ): Call<SeasonalOffersResponse>

    /* profile */
    @GET("/api/v3/get_profile")
    fun getProfile(
        @Query("session") session: String?,
        @Query("language_code") languageCode: String
    ): Call<ProfileResponse>

    /**
     * Every part is nullable, and Retrofit drops null parts. A caller can send only the fields
     * being changed: passing session and firstname with everything else null yields a body of just
     * those two parts. The language goes in the Accept-Language header rather than as a part.
     */
    @Multipart
    @POST("/api/v3/update_profile")
    fun updateProfile(
        @Part("session") session: RequestBody?,
        @Part avatar: MultipartBody.Part?,
        @Part("remove_avatar") removeAvatar: RequestBody?,
        @Part("email") email: RequestBody?,
        @Part("email_notify") emailNotify: RequestBody?,
        @Part("alter_email") alterEmail: RequestBody?,
        @Part("password") password: RequestBody?,
        @Part("firstname") firstname: RequestBody?,
        @Part("lastname") lastname: RequestBody?,
        @Part("phone_number_code") phoneCode: RequestBody?,
        @Part("phone_number") phoneNumber: RequestBody?,
        @Part("home_number") homeNumber: RequestBody?,
        @Part("office_phone_number") officePhoneNumber: RequestBody?,
        @Part("address_line_1") addressLine1: RequestBody?,
        @Part("address_line_2") addressLine2: RequestBody?,
        @Part("address_line_3") addressLine3: RequestBody?,
        @Part("address_line_4") addressLine4: RequestBody?,
        @Part("address_line_5") addressLine5: RequestBody?,
        @Part("area_name") areaName: RequestBody?,
        @Part("city") city: RequestBody?,
        @Part("state_name") stateName: RequestBody?,
        @Part("zip") zip: RequestBody?,
        @Part("country_code") countryCode: RequestBody?,
        @Part("phone_number_code") phoneNumberCode: RequestBody?,
        @Part("delivery_instructions") deliveryInstructions: RequestBody?,
        @Header("Accept-Language") languageCode: String
    ): Call<BaseResponse>

    /**
     * All six parts are nullable. on_home and on_order are separate flags, so a caller sets the
     * one that matches where the rating was given and can leave the other null to omit it.
     */
    @Multipart
    @POST("/api/v1/add_rating")
    fun addRating(
        @Part("session") session: RequestBody?,
        @Part("build_version") buildVersion: RequestBody?,
        @Part("status") status: RequestBody?,
        @Part("feedback") feedback: RequestBody?,
        @Part("on_home") isFromHome: RequestBody?,
        @Part("on_order") isFromOrder: RequestBody?
    ): Call<BaseResponse>

    /**
     * The three *_asked parts are independent nullable flags, so any subset of them can be sent
     * along with session and build_version.
     */
    @Multipart
    @POST("/api/v1/ask_rating")
    fun askRating(
        @Part("session") session: RequestBody?,
        @Part("build_version") buildVersion: RequestBody?,
        @Part("launch_asked") isFromLaunch: RequestBody?,
        @Part("home_asked") isFromHome: RequestBody?,
        @Part("order_asked") isFromOrder: RequestBody?
    ): Call<AskRatingResponse>

    /**
     * A POST whose values travel only as query parameters, with no body. A null session or orderId
     * removes that parameter from the URL.
     */
    @POST("/api/v1/remove_finished_order")
    fun removeFinishedOrder(
        @Query("session") session: String?,
        @Query("order_id") orderId: String?
    ): Call<BaseResponse>

    /* profile/address */
    @GET("/api/v2/get_address_settings")
    fun getAddressSettings(
        @Query("language_code") languageCode: String
    ): Call<AddressSettingsResponse>

    /**
     * Shares its path with updateShippingAddress, and the server tells the two apart by the
     * "method" part. A Kotlin caller that leaves method out sends "add", built with the
     * companion's media type. Only state_name, office_phone_number and delivery_instructions may
     * be null, and a null one is left out of the body.
     */
    @Multipart
    @POST("/api/v2/update_shipping_address")
    fun addShippingAddress(
        @Part("session") session: RequestBody,
        @Part("country_code") countryCode: RequestBody,
        @Part("state_name") stateName: RequestBody?,
        @Part("city") city: RequestBody,
        @Part("area_name") areaName: RequestBody,
        @Part("address_line_1") addressLine1: RequestBody,
        @Part("address_line_2") addressLine2: RequestBody,
        @Part("address_line_3") addressLine3: RequestBody,
        @Part("address_line_4") addressLine4: RequestBody,
        @Part("address_line_5") addressLine5: RequestBody,
        @Part("zip") zip: RequestBody,
        @Part("firstname") firstName: RequestBody,
        @Part("lastname") lastName: RequestBody,
        @Part("email") email: RequestBody,
        @Part("phone_number_code") phoneNumberCode: RequestBody,
        @Part("phone_number") phoneNumber: RequestBody,
        @Part("office_phone_number") phoneNumberOffice: RequestBody?,
        @Part("delivery_instructions") deliveryInstructions: RequestBody?,
        @Part("method") method: RequestBody = "add".toRequestBody(multipartType)
    ): Call<UpdateShippingAddressesResponse>

    /**
     * Reads the saved addresses for the session given in the query string.
     */
    @GET("/api/v2/get_shipping_addresses")
    fun getShippingAddresses(
        @Query("session") session: String
    ): Call<GetShippingAddressesResponse>

    /**
     * Same path and parts as addShippingAddress plus customer_address_id. The default "method"
     * value here is "edit", so the target address is chosen by that id.
     */
    @Multipart
    @POST("/api/v2/update_shipping_address")
    fun updateShippingAddress(
        @Part("session") session: RequestBody,
        @Part("customer_address_id") addressId: RequestBody,
        @Part("country_code") countryCode: RequestBody,
        @Part("state_name") stateName: RequestBody?,
        @Part("city") city: RequestBody,
        @Part("area_name") areaName: RequestBody,
        @Part("address_line_1") addressLine1: RequestBody,
        @Part("address_line_2") addressLine2: RequestBody,
        @Part("address_line_3") addressLine3: RequestBody,
        @Part("address_line_4") addressLine4: RequestBody,
        @Part("address_line_5") addressLine5: RequestBody,
        @Part("zip") zip: RequestBody,
        @Part("firstname") firstName: RequestBody,
        @Part("lastname") lastName: RequestBody,
        @Part("email") email: RequestBody,
        @Part("phone_number_code") phoneNumberCode: RequestBody,
        @Part("phone_number") phoneNumber: RequestBody,
        @Part("office_phone_number") phoneNumberOffice: RequestBody?,
        @Part("delivery_instructions") deliveryInstructions: RequestBody?,
        @Part("method") method: RequestBody = "edit".toRequestBody(multipartType)
    ): Call<UpdateShippingAddressesResponse>

    /**
     * Deletion goes through a GET. The Long id is written with toString, so 42 becomes
     * customer_address_id=42.
     */
    @GET("/api/v1/delete_shipping_address")
    fun deleteShippingAddress(
        @Query("session") session: String,
        @Query("customer_address_id") addressId: Long
    ): Call<DeleteShippingAddressesResponse>

    /**
     * Latitude and longitude are strings, so the caller controls their formatting and precision.
     * For example, "51.5" is sent exactly as given.
     */
    @GET("/api/v1/get_geo_info")
    fun getGeoInfo(
        @Query("session") session: String,
        @Query("latitude") latitude: String,
        @Query("longitude") longitude: String
    ): Call<GetGeoInfoResponse>

    /**
     * Album settings take a country code as well, unlike getCanvasSettings, which takes only
     * language and currency.
     */
    @GET("/api/v2/get_album_settings")
    fun getAlbumSettings(
        @Query("language_code") languageCode: String,
        @Query("currency_code") currencyCode: String,
        @Query("country_code") countryCode: String
    ): Call<AlbumSettingsResponse>

    /**
     * internal_id appears again in updateAlbum, updateAlbumContent and deleteAlbumProject, where
     * it is paired with customer_album_id. The same value has to stay with the album across those
     * calls.
     */
    @Multipart
    @POST("/api/v3/create_album")
    fun createAlbum(
        @Part("session") session: RequestBody,
        @Part("internal_id") internalId: RequestBody,
        @Part("album_cover_id") coverId: RequestBody,
        @Part("album_paper_id") paperId: RequestBody,
        @Part("album_size_id") sizeId: RequestBody,
        @Part("total_pages") totalPages: RequestBody,
        @Part("title") title: RequestBody
    ): Call<CreateAlbumResponse>

    /**
     * Differs from createAlbum by the extra customer_album_id part and by the v4 path.
     */
    @Multipart
    @POST("/api/v4/update_album")
    fun updateAlbum(
        @Part("session") session: RequestBody,
        @Part("internal_id") internalId: RequestBody,
        @Part("album_cover_id") coverId: RequestBody,
        @Part("album_paper_id") paperId: RequestBody,
        @Part("customer_album_id") albumId: RequestBody,
        @Part("album_size_id") sizeId: RequestBody,
        @Part("total_pages") totalPages: RequestBody,
        @Part("title") title: RequestBody
    ): Call<UpdateAlbumResponse>

    /**
     * A POST that carries all values in the query. A null session drops that parameter, while the
     * album id and internal_id must always be supplied.
     */
    @POST("/api/v2/delete_album")
    fun deleteAlbumProject(
        @Query("session") session: String?,
        @Query("customer_album_id") customerAlbumId: Long,
        @Query("internal_id") internalId: String
    ): Call<BaseResponse>

    @GET("/api/v1/get_product_options")
    fun getProductOptions(
        @Query("language_code") session: String,
        @Query("currency_code") currencyCode: String
    ): Call<ProductOptionsResponse>

    /**
     * All four values are required query strings. The coupon is checked against the session
     * together with the language and currency given.
     */
    @GET("/api/v3/check_coupon")
    fun checkCoupon(
        @Query("session") session: String,
        @Query("language_code") languageCode: String,
        @Query("currency_code") currencyCode: String,
        @Query("coupon_code") couponCode: String
    ): Call<CheckCouponResponse>

    /**
     * Retrofit writes each list element as a repeated query key: album ids [3, 7] become
     * customer_album_id=3&customer_album_id=7. An empty list adds nothing, so a cart with no
     * canvases sends no customer_canvas_project_id at all.
     */
    @GET("/api/v4/prepare_cart")
    fun getPrepareCart(
        @Query("session") session: String,
        @Query("language_code") language_code: String,
        @Query("currency_code") currency_code: String,
        @Query("customer_album_id") customer_album_id: List<Long>,
        @Query("customer_single_print_project_id") customer_single_print_project_id: List<Long>,
        @Query("customer_canvas_project_id") customer_canvas_project_id: List<Long>
    ): Call<PrepareCartResponse>

    /**
     * products, shipping_address and order_options are opaque RequestBody values that the caller
     * serialises, since this interface fixes no format for them. payment_method is the only
     * nullable part and is omitted when null. The reply type is shared with confirmPayment and
     * chargeDetails.
     */
    @Multipart
    @POST("/api/v6/update_submit_order")
    fun updateOrder(
        @Part("session") session: RequestBody,
        @Part("internal_id") internalId: RequestBody,
        @Part("currency_code") currencyCode: RequestBody,
        @Part("coupon_code") couponCode: RequestBody,
        @Part("products") products: RequestBody,
        @Part("shipping_address") shippingAddress: RequestBody,
        @Part("order_options") orderOptions: RequestBody,
        @Part("weight") weight: RequestBody,
        @Part("payment_method") paymentMethod: RequestBody?,
        @Part("apply_credit_balance") applyCreditBalance: RequestBody
    ): Call<SubmitOrderResponse>

    /**
     * payment_data is passed through as an opaque body. The call returns the same
     * SubmitOrderResponse as updateOrder.
     */
    @Multipart
    @POST("/api/v5/payment_confirm")
    fun confirmPayment(
        @Part("session") session: RequestBody,
        @Part("payment_method") paymentMethod: RequestBody,
        @Part("payment_data") paymentData: RequestBody
    ): Call<SubmitOrderResponse>

    /**
     * Sends only the session and the opaque payment_data, with no payment_method, unlike
     * confirmPayment.
     */
    @Multipart
    @POST("/api/v2/charge_details")
    fun chargeDetails(
        @Part("session") session: RequestBody,
        @Part("payment_data") paymentData: RequestBody
    ): Call<SubmitOrderResponse>

    /**
     * The order is identified by internal_id here, not by order_id as in getOrder.
     */
    @Multipart
    @POST("/api/v1/update_order_status")
    fun updateOrderStatus(
        @Part("session") session: RequestBody,
        @Part("internal_id") internalId: RequestBody,
        @Part("order_status") orderStatus: RequestBody
    ): Call<BaseResponse>

    /**
     * A POST that sends the session together with the language, country and currency codes, all as
     * query parameters and with no body.
     */
    @POST("/api/v1/change_customer_settings")
    fun changeCustomerSettings(
        @Query("session") session: String,
        @Query("language_code") languageCode: String,
        @Query("country_code") countryCode: String,
        @Query("currency_code") currencyCode: String
    ): Call<BaseResponse>

    /**
     * A POST with only query parameters. The invite code is requested for the given currency.
     */
    @POST("/api/v2/get_invite_coupon_code")
    fun getInviteCouponCode(
        @Query("session") session: String,
        @Query("currency_code") currencyCode: String
    ): Call<ReferralProgramResponse>

    /**
     * Needs no session, so the fee check works from currency and country alone.
     */
    @GET("/api/v2/check_shipping_fee")
    fun checkShippingFees(
        @Query("currency_code") currencyCode: String,
        @Query("country_code") countryCode: String
    ): Call<CheckShippingFreeResponse>

    /**
     * Lists the session's orders, with text in the requested language.
     */
    @GET("/api/v2/get_orders")
    fun getOrders(
        @Query("session") session: String,
        @Query("language_code") languageCode: String
    ): Call<GetOrdersResponse>

    /**
     * order_id is a required String here, whereas removeFinishedOrder accepts a nullable one.
     */
    @GET("/api/v1/get_order")
    fun getOrder(
        @Query("session") session: String,
        @Query("order_id") orderId: String
    ): Call<GetOrderResponse>

    /**
     * order_id and internal_id are nullable, so a cart check can omit either part, while session
     * and products are always sent.
     */
    @Multipart
    @POST("/api/v3/check_cart")
    fun checkCart(
        @Part("session") session: RequestBody,
        @Part("order_id") orderId: RequestBody?,
        @Part("internal_id") internalId: RequestBody?,
        @Part("products") products: RequestBody
    ): Call<CheckCartResponse>

    /**
     * Takes no country code, unlike the album and single-print settings calls.
     */
    @GET("/api/v1/get_canvas_settings")
    fun getCanvasSettings(
        @Query("language_code") languageCode: String,
        @Query("currency_code") currencyCode: String
    ): Call<CanvasSettingsResponse>

    /**
     * The v5 path takes language, currency and country, the same inputs as getAlbumSettings.
     */
    @GET("/api/v5/get_single_print_settings")
    fun getSinglePrintSettings(
        @Query("language_code") languageCode: String,
        @Query("currency_code") currencyCode: String,
        @Query("country_code") countryCode: String
    ): Call<SinglePrintSettingsResponse>

    /**
     * The print type is sent by name in single_print_type_name, not by a numeric id.
     */
    @Multipart
    @POST("/api/v3/create_single_print_project")
    fun createSinglePrint(
        @Part("session") session: RequestBody,
        @Part("internal_id") internalId: RequestBody,
        @Part("single_print_type_name") singlePrintType: RequestBody,
        @Part("title") title: RequestBody
    ): Call<CreateSinglePrintResponse>

    /**
     * Resends the album's title, size, cover, paper and page count together with the opaque photos
     * and pages bodies, so all of them need current values on every upload.
     */
    @Multipart
    @POST("/api/v1/update_album_content")
    fun updateAlbumContent(
        @Part("session") session: RequestBody,
        @Part("title") title: RequestBody,
        @Part("internal_id") internalId: RequestBody,
        @Part("customer_album_id") customerAlbumId: RequestBody,
        @Part("total_pages") totalPages: RequestBody,
        @Part("album_cover_id") albumCoverId: RequestBody,
        @Part("album_paper_id") albumPaperId: RequestBody,
        @Part("album_size_id") albumSizeId: RequestBody,
        @Part("photos") photos: RequestBody,
        @Part("pages") pages: RequestBody
    ): Call<BaseResponse>

    /**
     * The project id is named customer_single_print_project_id here and in getPrepareCart, but
     * project_id in updateSinglePrintContent.
     */
    @POST("/api/v2/delete_single_print_project")
    fun deleteSinglePrintProject(
        @Query("session") session: String?,
        @Query("customer_single_print_project_id") customerSinglePrintId: Long,
        @Query("internal_id") internalId: String
    ): Call<BaseResponse>

    /**
     * photos and pages are opaque bodies, as in updateAlbumContent, but no size or page count
     * travels with them.
     */
    @Multipart
    @POST("/api/v1/update_single_print_content")
    fun updateSinglePrintContent(
        @Part("session") session: RequestBody,
        @Part("title") title: RequestBody,
        @Part("internal_id") internalId: RequestBody,
        @Part("project_id") projectId: RequestBody,
        @Part("photos") photos: RequestBody,
        @Part("pages") pages: RequestBody
    ): Call<BaseResponse>


    /**
     * Holds the media type that the address methods use for their default "method" parts.
     */
    companion object {
        // toMediaTypeOrNull returns null only for a string that fails to parse. This literal
        // parses, so the default parts carry the content type multipart/form-data.
        private val multipartType = "multipart/form-data".toMediaTypeOrNull()
    }
}

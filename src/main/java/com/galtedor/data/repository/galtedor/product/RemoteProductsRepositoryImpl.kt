/*
 * Implements OrderRepository against the remote GaltedorApi by packing domain objects into
 * multipart request bodies, with nested structures serialized to JSON by Gson. Each call is
 * executed synchronously, and the response goes through bodyOrThrow, which treats a response code
 * of 1 as success. For any other code, bodyOrThrow throws the domain exception that the calling
 * method picks from the server's numeric error code. Products are registered first (uploadAlbum,
 * createSinglePrintOrder), which yields an external id and notifies listeners; content uploads
 * then send that external id. submitPayment chooses between a confirm-payment call and a
 * charge-details call.
 */
package com.galtedor.data.repository.galtedor.product

import com.galtedor.data.db.orderStatusToString
import com.galtedor.data.rest.galtedor.GaltedorApi
import com.galtedor.data.rest.galtedor.cloneErrorBodyAsString
import com.galtedor.data.rest.galtedor.clientErrorRange
import com.galtedor.data.rest.galtedor.getSafeAsInt
import com.galtedor.data.rest.galtedor.gson
import com.galtedor.data.rest.galtedor.ignore
import com.galtedor.data.rest.galtedor.toNetAlbumPages
import com.galtedor.data.rest.galtedor.toNetPhotos
import com.galtedor.data.rest.galtedor.toNetProducts
import com.galtedor.data.rest.galtedor.toNetShippingAddress
import com.galtedor.data.rest.galtedor.toNetSinglePrintPages
import com.galtedor.data.rest.galtedor.toOrderData
import com.galtedor.data.rest.galtedor.toOrderDataList
import com.galtedor.data.rest.galtedor.toOrderInfo
import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.galtedor.data.rest.galtedor.model.cart.check.CheckCartResponse
import com.galtedor.data.rest.galtedor.model.order.NetPaymentData
import com.galtedor.data.rest.galtedor.model.order.OrderPaymentType
import com.galtedor.data.rest.galtedor.model.order.PaypalNetPaymentData
import com.galtedor.data.rest.galtedor.model.order.SubmitOrderResponse
import com.galtedor.data.rest.galtedor.model.order.TapNetAuthorizationPaymentData
import com.galtedor.data.rest.galtedor.model.order.TapNetPaymentData
import com.galtedor.domain.exception.api.GaltedorApiException
import com.galtedor.domain.exception.api.InvalidOrderOptionsException
import com.galtedor.domain.exception.api.InvalidProductMetadataException
import com.galtedor.domain.exception.api.MissingProductPhotosException
import com.galtedor.domain.exception.api.NotEnoughAlbumPagesException
import com.galtedor.domain.exception.api.OrderAlreadyPaidException
import com.galtedor.domain.exception.api.OrderContainsProductsFromAnotherOrderException
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.language.LanguageInfo
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.OrderData
import com.galtedor.domain.model.order.OrderInfo
import com.galtedor.domain.model.order.OrderStatus
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.model.uploads.DataToUpload
import com.galtedor.domain.model.user.User
import com.galtedor.domain.repository.galtedor.OrderRepository
import com.galtedor.editor.print.product.S3FileInfo
import com.google.gson.Gson
import com.google.gson.JsonParser
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response
import java.math.BigDecimal

/**
 * Most methods call the injected galtedorApi, but the upload and product-creation methods use the
 * api passed as a parameter. textMetrics is handed only to the page converters.
 */
internal class RemoteProductsRepositoryImpl(
    private val galtedorApi: GaltedorApi,
    private val textMetrics: TextMetrics
) : OrderRepository {

    /**
     * One plain monitor object, created on first access; the default lazy delegate is
     * synchronized, so every caller gets the same instance.
     */
    private val productUploadLock: Any by lazy { Any() }

    /**
     * Makes no network request; it returns the shared lock, so callers that synchronize on the
     * result serialize against each other.
     */
    override fun createOrder(): Any = productUploadLock

    /**
     * Sends the whole order (items, shipping address, weight, payment service key, credit-balance
     * flag) and returns the server's view of it as OrderInfo. user.session and
     * order.shippingAddress must be non-null or the call throws before any request is made.
     */
    override fun buildOrderInfo(
        user: User,
        order: Order,
        weight: BigDecimal,
        currencyCode: String,
        paymentType: OrderPaymentType?
    ): OrderInfo {
        val gson = Gson()
        // A null coupon is sent as an empty string, and a null payment type goes through
        // nullableStringToRequestBody. The seventh field is always the JSON of an empty list.
        val response = galtedorApi.updateOrder(
            stringToRequestBody(user.session!!),
            stringToRequestBody(order.internalId.toString()),
            stringToRequestBody(currencyCode),
            stringToRequestBody(order.couponCode.orEmpty()),
            stringToRequestBody(gson.toJson(order.orderItems.toNetProducts())),
            stringToRequestBody(gson.toJson(order.shippingAddress!!.toNetShippingAddress())),
            stringToRequestBody(gson.toJson(listOf<Any>())),
            decimalToRequestBody(weight)!!,
            nullableStringToRequestBody(paymentType?.serviceKey),
            booleanToRequestBody(order.applyCreditBalance)!!
        ).execute()
        // Server codes 25 and 26 become InvalidOrderOptionsException and 44 becomes
        // OrderAlreadyPaidException carrying this order; any other non-1 code becomes
        // GaltedorApiException. For example, a body with code 44 throws
        // OrderAlreadyPaidException(order, 44, message, e).
        return response.bodyOrThrow(BaseResponse::class.java) { errorResponse, e ->
            when (errorResponse.code) {
                25, 26 -> InvalidOrderOptionsException(errorResponse.code, errorResponse.message, e)
                44 -> OrderAlreadyPaidException(order, errorResponse.code, errorResponse.message, e)
                else -> GaltedorApiException(errorResponse.code, errorResponse.message, e)
            }
        }.toOrderInfo()
    }

    /**
     * Idempotent for already registered prints: an existing externalId is returned at once, with
     * no request and no listener calls.
     */
    override suspend fun createSinglePrintOrder(
        singlePrint: SinglePrint,
        orderInternalId: String,
        user: User,
        api: GaltedorApi,
        progressListener: OrderRepository.SinglePrintProgressListener,
        productAddListener: OrderRepository.ProductAddListener
    ): Long {
        return when {
            singlePrint.externalId != null -> singlePrint.externalId!!
            else -> {
                // On this path singlePrint.id must be non-null, because both listener calls below
                // assert it.
                val response = createSinglePrint(
                    user,
                    api,
                    singlePrint,
                    orderInternalId
                )
                // The listener first gets the local id together with the new external order id as
                // a string. The progress listener then gets the new external single-print id,
                // which is also the return value.
                productAddListener.onProductAdded(
                    singlePrint.id!!,
                    ProductType.SINGLE_PRINT,
                    response.externalOrderId.toString()
                )
                progressListener.onUploadProgress(
                    singlePrint.id!!,
                    response.externalSinglePrintId
                )
                response.externalSinglePrintId
            }
        }
    }

    /**
     * Uploads photos and page content for a single print that is already registered. The required
     * singlePrint.externalId throws if the print was never created.
     */
    override suspend fun uploadSinglePrintProject(
        singlePrint: SinglePrint,
        order: Order,
        layouts: List<Layout>,
        user: User,
        api: GaltedorApi,
        dataToUpload: DataToUpload.SinglePrintProject
    ) {
        val gson = Gson()
        // The photos are indexed by their non-null id so that the page converter can resolve the
        // photos each page refers to. A photo with a null id throws here.
        val response = api.updateSinglePrintContent(
            stringToRequestBody(user.session!!),
            stringToRequestBody(singlePrint.title),
            stringToRequestBody(order.internalId.toString()),
            longToRequestBody(singlePrint.externalId!!)!!,
            stringToRequestBody(gson.toJson(dataToUpload.photos.photosToUpload.toNetPhotos())),
            stringToRequestBody(
                gson.toJson(
                    dataToUpload.singlePrintPages.pagesToUpload.toNetSinglePrintPages(
                        dataToUpload.photos.photosToUpload
                            .associateBy { it.id!! },
                        textMetrics,
                        singlePrint
                    )
                )
            )
        ).execute()
        // These codes are specific to this endpoint. 11 means too few pages, and 30 or 32 mean
        // invalid metadata, both tied to the local singlePrint.id. 107 or 250 mean products from
        // another order, and 150, rather than the 44 used elsewhere, means the order is already
        // paid.
        response.bodyOrThrow(BaseResponse::class.java) { errorResponse, e ->
            when (errorResponse.code) {
                11 -> NotEnoughAlbumPagesException(singlePrint.id!!, errorResponse.code, errorResponse.message, e)
                30, 32 -> InvalidProductMetadataException(singlePrint.id!!, errorResponse.code, errorResponse.message, e)
                107, 250 -> OrderContainsProductsFromAnotherOrderException(errorResponse.code, errorResponse.message, e)
                150 -> OrderAlreadyPaidException(order, errorResponse.code, errorResponse.message, e)
                else -> GaltedorApiException(errorResponse.code, errorResponse.message, e)
            }
        }.ignore()
    }

    /**
     * Calls deleteSinglePrintProject with the session passed as is, possibly null. The body is
     * discarded once its code has been checked.
     */
    override fun removeAlbumFromOrder(
        user: User,
        externalProductId: Long,
        orderInternalId: String
    ) {
        val response = galtedorApi.deleteSinglePrintProject(
            user.session,
            externalProductId,
            orderInternalId
        ).execute()
        // Every error response maps to the generic GaltedorApiException.
        response.bodyOrThrow(BaseResponse::class.java) { errorResponse, e ->
            GaltedorApiException(errorResponse.code, errorResponse.message, e)
        }.ignore()
    }

    /**
     * Deletes by external order id through deleteAlbumProject; any non-1 code throws
     * GaltedorApiException.
     */
    override fun cancelOrder(
        user: User,
        externalOrderId: Long,
        orderInternalId: String
    ) {
        val response = galtedorApi.deleteAlbumProject(
            user.session,
            externalOrderId,
            orderInternalId
        ).execute()
        response.bodyOrThrow(BaseResponse::class.java) { errorResponse, e ->
            GaltedorApiException(errorResponse.code, errorResponse.message, e)
        }.ignore()
    }

    /**
     * isPostpaid selects the confirm-payment call, which can also carry payerId and orderToken.
     * Otherwise the charge-details call is used, which accepts only TAP. Building either call can
     * throw before any network request when required tokens are missing or the type is not
     * allowed.
     */
    override fun submitPayment(
        user: User,
        orderId: String,
        paymentType: OrderPaymentType,
        isPostpaid: Boolean,
        transactionId: String?,
        securedToken: String?,
        payerId: String?,
        orderToken: String?
    ) {
        val gson = Gson()
        val call = when {
            isPostpaid -> buildConfirmPaymentCall(
                paymentType = paymentType,
                orderInternalId = orderId,
                transactionId = transactionId,
                securedToken = securedToken,
                payerId = payerId,
                orderToken = orderToken,
                user = user,
                gson = gson
            )
            else -> buildChargeDetailsCall(
                paymentType = paymentType,
                orderInternalId = orderId,
                transactionId = transactionId,
                securedToken = securedToken,
                user = user,
                gson = gson
            )
        }
        // The call is executed synchronously, and only the response code matters; every failure
        // maps to the generic exception.
        val response = call.execute()
        response.bodyOrThrow(BaseResponse::class.java) { errorResponse, e ->
            GaltedorApiException(errorResponse.code, errorResponse.message, e)
        }.ignore()
    }

    /**
     * Passes the language code with the session and converts the orders field of the checked body
     * into OrderData.
     */
    override fun getOrders2(session: String, languageInfo: LanguageInfo): List<OrderData> {
        val response = galtedorApi.getOrders(
            session,
            languageInfo.languageCode
        ).execute()
        return response.bodyOrThrow(BaseResponse::class.java) { errorResponse, e ->
            GaltedorApiException(errorResponse.code, errorResponse.message, e)
        }.orders.toOrderDataList()
    }

    /**
     * Fetches a single order by id and converts its order field; non-1 codes throw
     * GaltedorApiException.
     */
    override fun getOrder(session: String, orderId: String): OrderData {
        val response = galtedorApi.getOrder(
            session,
            orderId
        ).execute()
        return response.bodyOrThrow(BaseResponse::class.java) { errorResponse, e ->
            GaltedorApiException(errorResponse.code, errorResponse.message, e)
        }.order.toOrderData()
    }

    /**
     * When orderStatusToString returns null, the status field is sent as an empty string rather
     * than being omitted.
     */
    override fun updateOrderStatus(
        session: String,
        internalId: String,
        orderStatus: OrderStatus
    ) {
        val response = galtedorApi.updateOrderStatus(
            stringToRequestBody(session),
            stringToRequestBody(internalId),
            stringToRequestBody(orderStatusToString(orderStatus) ?: "")
        ).execute()
        response.bodyOrThrow(BaseResponse::class.java) { errorResponse, e ->
            GaltedorApiException(errorResponse.code, errorResponse.message, e)
        }.ignore()
    }

    /**
     * Asks the server to check the cart contents for this order. A null externalId is passed
     * through nullableStringToRequestBody, and only failures have an effect; the returned body is
     * ignored.
     */
    override fun saveOrder(session: String, order: Order) {
        val gson = Gson()
        val response = galtedorApi.checkCart(
            stringToRequestBody(session),
            nullableStringToRequestBody(order.externalId),
            stringToRequestBody(order.internalId.toString()),
            stringToRequestBody(gson.toJson(order.orderItems.toNetProducts()))
        ).execute()
        // CheckCartResponse is the error class here, so parsed errors expose productId and
        // missingPhotos. Codes 21 and 22 need productId, code 23 needs missingPhotos and code 24
        // needs productId, and each throws NullPointerException when its field is absent.
        response.bodyOrThrow(CheckCartResponse::class.java) { errorResponse, e ->
            when (errorResponse.code) {
                44 -> OrderAlreadyPaidException(order, errorResponse.code, errorResponse.message, e)
                21, 22 -> NotEnoughAlbumPagesException(
                    errorResponse.productId!!.toLong(),
                    errorResponse.code,
                    errorResponse.message,
                    e
                )
                23 -> MissingProductPhotosException(
                    errorResponse.missingPhotos!!,
                    errorResponse.code,
                    errorResponse.message,
                    e
                )
                24 -> InvalidProductMetadataException(
                    errorResponse.productId!!.toLong(),
                    errorResponse.code,
                    errorResponse.message,
                    e
                )
                // Codes 108 to 110 all mean products belonging to another order; 44 means already
                // paid, as in buildOrderInfo.
                108, 109, 110 -> OrderContainsProductsFromAnotherOrderException(
                    errorResponse.code,
                    errorResponse.message,
                    e
                )
                else -> GaltedorApiException(errorResponse.code, errorResponse.message, e)
            }
        }.ignore()
    }

    /**
     * Passes code and session, both possibly null, to removeFinishedOrder and discards the body
     * once its code has been checked.
     */
    override fun applyCoupon(code: String?, session: String?) {
        val response = galtedorApi.removeFinishedOrder(
            code,
            session
        ).execute()
        response.bodyOrThrow(BaseResponse::class.java) { errorResponse, e ->
            GaltedorApiException(errorResponse.code, errorResponse.message, e)
        }.ignore()
    }

    /**
     * Sends album metadata (net page count for the given layouts, cover, paper and size ids)
     * together with the photo and page JSON for an album that is already registered.
     */
    override suspend fun uploadAlbumProject(
        album: Album,
        order: Order,
        layouts: List<Layout>,
        user: User,
        api: GaltedorApi,
        dataToUpload: DataToUpload.AlbumProject,
        pagesS3Prefix: String
    ) {
        val gson = Gson()
        // Pages are converted with three lookups: photos by id, the S3 file name of each page, and
        // the album size in width and height. The page JSON therefore refers to files by the names
        // that S3FileInfo derives from the album, the page and pagesS3Prefix.
        val response = api.updateAlbumContent(
            stringToRequestBody(user.session!!),
            stringToRequestBody(album.title),
            stringToRequestBody(order.internalId.toString()),
            longToRequestBody(album.externalId)!!,
            intToRequestBody(album.getNetPagesCount(layouts))!!,
            longToRequestBody(album.cover.albumCoverId)!!,
            longToRequestBody(album.paper.albumPaperId)!!,
            longToRequestBody(album.size.id)!!,
            stringToRequestBody(gson.toJson(dataToUpload.photos.photosToUpload.toNetPhotos())),
            stringToRequestBody(
                gson.toJson(
                    dataToUpload.albumPages.pagesToUpload.toNetAlbumPages(
                        dataToUpload.photos.photosToUpload
                            .associateBy { it.id!! },
                        dataToUpload.albumPages.pagesToUpload
                            .associateWith {
                                // Each page object is a map key, so pages that compare equal share
                                // one entry.
                                S3FileInfo.create(
                                    album,
                                    it,
                                    pagesS3Prefix
                                ).fileName
                            },
                        album.size.width,
                        album.size.height,
                        textMetrics,
                        dataToUpload.albumPages
                    )
                )
            )
        ).execute()
        // The codes differ from the single-print endpoint. 11 and 25 mean too few pages, 30 and 32
        // mean invalid metadata, 50 means already paid and 107 and 108 mean products from another
        // order. Both page and metadata errors carry album.id, which must be non-null.
        response.bodyOrThrow(BaseResponse::class.java) { errorResponse, e ->
            when (errorResponse.code) {
                11, 25 -> NotEnoughAlbumPagesException(album.id!!, errorResponse.code, errorResponse.message, e)
                30, 32 -> InvalidProductMetadataException(album.id!!, errorResponse.code, errorResponse.message, e)
                50 -> OrderAlreadyPaidException(order, errorResponse.code, errorResponse.message, e)
                107, 108 -> OrderContainsProductsFromAnotherOrderException(errorResponse.code, errorResponse.message, e)
                else -> GaltedorApiException(errorResponse.code, errorResponse.message, e)
            }
        }.ignore()
    }

    /**
     * An album with an externalId is updated in place and keeps that id, with no listener calls.
     * Otherwise it is created, and the listeners receive the local id with the new external order
     * id and the new album id, which is returned.
     */
    override suspend fun uploadAlbum(
        album: Album,
        orderInternalId: String,
        layouts: List<Layout>,
        user: User,
        api: GaltedorApi,
        progressListener: OrderRepository.AlbumProgressListener,
        productAddListener: OrderRepository.ProductAddListener
    ): Long {
        return when {
            album.externalId != null -> {
                updateAlbum(
                    user,
                    api,
                    album.title,
                    album.cover.albumCoverId,
                    album.paper.albumPaperId,
                    album.size.id,
                    album.getNetPagesCount(layouts),
                    album.externalId!!,
                    orderInternalId
                )
                album.externalId!!
            }
            else -> {
                val response = createAlbum(
                    user,
                    api,
                    album.title,
                    album.cover.albumCoverId,
                    album.paper.albumPaperId,
                    album.size.id,
                    album.getNetPagesCount(layouts),
                    orderInternalId
                )
                productAddListener.onProductAdded(
                    album.id!!,
                    ProductType.ALBUM,
                    response.externalOrderId.toString()
                )
                progressListener.onProgress(
                    album.id!!,
                    response.externalAlbumId
                )
                response.externalAlbumId
            }
        }
    }

    /**
     * Builds the confirm-payment call with the payment data required by [paymentType].
     */
    private fun buildConfirmPaymentCall(
        paymentType: OrderPaymentType,
        orderInternalId: String,
        transactionId: String?,
        securedToken: String?,
        payerId: String?,
        orderToken: String?,
        user: User,
        gson: Gson
    ): Call<SubmitOrderResponse> {
        val netPaymentData = when (paymentType) {
            // PAYPAL requires securedToken, and TAP also requires payerId. Either
            // missing value throws before the call is built. A missing orderToken is sent as an
            // empty string.
            OrderPaymentType.PAYPAL -> PaypalNetPaymentData(
                orderInternalId,
                transactionId,
                securedToken!!
            )
            OrderPaymentType.TAP -> TapNetAuthorizationPaymentData(
                orderInternalId,
                transactionId,
                securedToken!!,
                payerId!!,
                orderToken ?: ""
            )
            else -> NetPaymentData(
                orderInternalId,
                transactionId
            )
        }
        // The JSON of the chosen payment data goes with the type's serviceKey, which tells the
        // server how to read it; user.session must be non-null.
        return galtedorApi.confirmPayment(
            stringToRequestBody(user.session!!),
            stringToRequestBody(paymentType.serviceKey),
            stringToRequestBody(gson.toJson(netPaymentData))
        )
    }

    /**
     * Builds the charge-details call; only Tap payments are accepted.
     */
    private fun buildChargeDetailsCall(
        paymentType: OrderPaymentType,
        orderInternalId: String,
        transactionId: String?,
        securedToken: String?,
        user: User,
        gson: Gson
    ): Call<SubmitOrderResponse> {
        // Non-TAP types throw IllegalStateException from error(), so no request is built. For TAP,
        // a null securedToken throws NullPointerException.
        return when (paymentType) {
            OrderPaymentType.TAP -> {
                val netPaymentData = TapNetPaymentData(
                    orderInternalId,
                    transactionId,
                    securedToken!!
                )
                // Unlike confirmPayment, no serviceKey is sent here; the payment data and the
                // session are the only fields.
                galtedorApi.chargeDetails(
                    stringToRequestBody(user.session!!),
                    stringToRequestBody(gson.toJson(netPaymentData))
                )
            }
            else -> error("Now allowed")
        }
    }

    /**
     * Returns the body of a successful response whose code is 1. Otherwise throws the exception
     * built by [mapError] for an error response of type [errorClass], or the HTTP error itself.
     */
    private fun <E : BaseResponse, T : Any> Response<T>.bodyOrThrow(
        errorClass: Class<E>,
        mapError: (E, HttpException) -> Throwable
    ): T {
        // A successful HTTP status does not mean success: the body's own code must also equal 1.
        if (isSuccessful) {
            // An empty successful body throws NullPointerException here.
            val body = body()!!
            // When the body has the error type, its code is checked and mapped; code 30, for
            // example, goes to the caller's mapError with an HttpException wrapping this response.
            if (errorClass.isInstance(body)) {
                val errorResponse = errorClass.cast(body)
                if (errorResponse.code != 1) {
                    throw mapError(errorResponse, HttpException(this))
                }
            } else {
                // Other body types are checked through BaseResponse when possible, or otherwise
                // through a "code" field read from the Gson tree.
                val code: Int? = if (body is BaseResponse) {
                    body.code
                } else {
                    gson.toJsonTree(body)?.getSafeAsInt("code")
                }
                // A missing code is treated as failure too, raised as IllegalStateException with
                // the body and request URL and not mapped to a domain exception.
                if (code == null || code != 1) {
                    throw IllegalStateException(
                        "The response has a code that's not success.\nResponse: $body, requestUrl: ${raw().request.url}",
                        HttpException(this)
                    )
                }
            }
            return body
        }
        // Statuses outside clientErrorRange are rethrown as plain HttpException without looking at
        // the body.
        val e = HttpException(this)
        if (code() !in clientErrorRange) {
            throw e
        }
        // Client-error bodies are read as text and parsed leniently; parse failures are caught so
        // that non-JSON bodies fall through to the HttpException.
        val errorBody = cloneErrorBodyAsString()
        val parsed = runCatching { JsonParser.parseString(errorBody) }
        if (parsed.isSuccess) {
            val element = parsed.getOrNull()
            // Only JSON with an integer "code" is decoded into errorClass and mapped; mapError
            // then decides the exception type from that code.
            if (element?.getSafeAsInt("code") != null) {
                val errorResponseEntity: E = gson.fromJson(element, errorClass)
                throw mapError(errorResponseEntity, e)
            }
        }
        // A client error whose body has no usable code is rethrown as the original HttpException.
        throw e
    }
}

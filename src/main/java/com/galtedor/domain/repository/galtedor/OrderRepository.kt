/*
 * Declares the server-backed order operations: reading and saving orders by user token, creating,
 * paying for and cancelling orders, and turning albums and single prints into orders. The album
 * and single-print upload methods are suspend functions that get a GaltedorApi client passed in
 * and report back through the nested listeners, whose callbacks are also suspend. Each project
 * upload method takes an Order result along with the product and its layouts.
 */
package com.galtedor.domain.repository.galtedor

import com.galtedor.data.rest.galtedor.GaltedorApi
import com.galtedor.data.rest.galtedor.model.order.OrderPaymentType
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.language.LanguageInfo
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.OrderData
import com.galtedor.domain.model.order.OrderInfo
import com.galtedor.domain.model.order.OrderStatus
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.uploads.DataToUpload
import com.galtedor.domain.model.user.User
import java.math.BigDecimal

interface OrderRepository {
    fun saveOrder(userToken: String, order: Order)
    fun getOrder(userToken: String, invoiceNumber: String): OrderData
    /**
     * The LanguageInfo argument makes the result depend on language as well as on the token.
     */
    fun getOrders2(userToken: String, language: LanguageInfo): List<OrderData>

    fun createOrder(): Any
    fun removeAlbumFromOrder(user: User, itemId: Long, orderId: String)
    fun applyCoupon(couponCode: String?, totalDiscount: String?)
    /**
     * Takes the whole User rather than only a token; failOnError and the nullable reference,
     * token, voucher and promo codes are passed straight to the implementation.
     */
    fun submitPayment(user: User, externalOrderId: String, paymentType: OrderPaymentType, failOnError: Boolean, paymentReference: String?, paymentToken: String?, voucherCode: String?, promoCode: String?)
    fun cancelOrder(user: User, itemId: Long, orderId: String)
    /**
     * The Long result is nullable, so callers must handle the case where no id is returned.
     */
    suspend fun createSinglePrintOrder(singlePrint: SinglePrint, login: String, user: User, client: GaltedorApi, singlePrintProgressListener: SinglePrintProgressListener, productAddListener: ProductAddListener): Long?
    suspend fun uploadSinglePrintProject(singlePrint: SinglePrint, result: Order, layouts: List<Layout>, user: User, client: GaltedorApi, singlePrintProject: DataToUpload.SinglePrintProject)
    /**
     * Same shape as createSinglePrintOrder, reporting through AlbumProgressListener instead.
     */
    suspend fun uploadAlbum(album: Album, login: String, layouts: List<Layout>, userData: User, client: GaltedorApi, albumProgressListener: AlbumProgressListener, productAddListener: ProductAddListener): Long?
    suspend fun uploadAlbumProject(album: Album, result: Order, layouts: List<Layout>, userData: User, client: GaltedorApi, albumProject: DataToUpload.AlbumProject, login: String)
    fun updateOrderStatus(orderNumber: String, login: String, status: OrderStatus)
    /**
     * The currency parameter is a BigDecimal, and the payment type may be null.
     */
    fun buildOrderInfo(user: User, order: Order, currency: BigDecimal, language: String, inifilePrintlabPrinterSupportGroup: OrderPaymentType?): OrderInfo

    /**
     * Called with the product's local id and the id of the server's order that holds it. Suspend
     * callback, so an implementation may do further I/O before the upload continues.
     */
    interface ProductAddListener {
        suspend fun onProductAdded(id: Long, type: ProductType, externalId: String)
    }

    /**
     * Arguments are the local id, then the id the server gave the product.
     */
    interface AlbumProgressListener {
        suspend fun onProgress(albumId: Long, externalAlbumId: Long)
    }

    /**
     * Has the same argument shape as AlbumProgressListener, for single prints.
     */
    interface SinglePrintProgressListener {
        suspend fun onUploadProgress(singlePrintId: Long, externalSinglePrintId: Long)
    }
}

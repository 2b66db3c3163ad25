/*
 * Declares local storage for a user's orders, albums, single prints and photos, with observer
 * hooks that report changes. Reads and many writes are plain blocking calls, but several of the
 * calls that record server-side ids and uploaded uids are suspend functions and must run inside a
 * coroutine. Because the interface extends Closeable, whoever obtains an instance is responsible
 * for closing it. getOrderByProduct and getProductsForOrder link orders to products in both
 * directions. OrderExternalIdUpdater uses the first of these to find which order to stamp.
 */
package com.galtedor.domain.repository.galtedor

import android.content.OperationApplicationException
import android.os.RemoteException
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.albums.AlbumBasicInfo
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.OrderItem
import com.galtedor.domain.model.order.OrderStatus
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.singleprints.SinglePrintBasicInfo
import com.galtedor.ui.screens.home.product.ProductUploadPhase
import java.io.Closeable

interface LocalProductsRepository : Closeable {

    /**
     * Calls that omit includeShippedOrders pass false.
     */
    fun getOrders(userId: Long, includeShippedOrders: Boolean = false): List<Order>

    /**
     * Takes the external id as a String, whereas getOrderByExternalId looks orders up by a Long.
     * OrderExternalIdUpdater calls this with the id carried by a product-added event.
     */
    suspend fun setOrderExternalId(order: Order, externalId: String)
    suspend fun updateAlbumUploadedUid(albumId: Long, uploadedUid: String)

    fun getProductsForOrder(orderId: Long): List<BaseProduct>

    fun deleteSinglePrint(singlePrintId: Long)

    fun getSinglePrintById(singlePrintId: Long): SinglePrint?

    fun saveSinglePrint(singlePrint: SinglePrint): SinglePrint

    fun getSinglePrintsInProgress(userId: Long, itemCount: Int?): List<SinglePrint>

    fun getAlbumById(albumId: Long): Album?

    fun getAlbumByName(albumName: String): Album?

    fun getAlbumsInProgress(userId: Long, itemCount: Int?): List<Album>

    fun deleteAlbum(albumId: Long)

    fun saveAlbum(album: Album, deleteOldPhoto: Boolean = false): Album

    fun getAllPhotos(): List<Photo>

    fun setProductFavorite(productId: Long, productType: ProductType, favorite: Boolean)

    fun setAlbumFavorite(albumId: Long, favorite: Boolean)

    fun deleteOrderItems(orderId: Long)

    fun getOrderById(orderId: Long): Order?

    fun addOrderItem(orderItem: OrderItem, orderId: Long): OrderItem

    fun saveOrder(order: Order): Order

    fun registerOrdersObserver(observer: OrdersObserver)

    fun removeOrdersObserver(observer: OrdersObserver)

    /**
     * The result is nullable. OrderExternalIdUpdater writes nothing when no order holds the
     * product.
     */
    fun getOrderByProduct(productId: Long, productType: ProductType): Order?

    fun addAlbumsObserver(observer: AlbumsObserver)

    fun removeAlbumsObserver(observer: AlbumsObserver)

    fun getPendingOrder(userId: Long): Order?

    interface AlbumsObserver {
        fun onChanged()
    }

    interface OrdersObserver {
        fun onChanged()
    }

    interface ProductsObserver {
        fun onChanged()
    }

    fun getUnsyncedOrderCount(userId: Long): Int
    fun setProductTitle(productId: Long, productTitle: String)

    fun isAlbumFavorite(albumId: Long): Boolean
    fun setUploadPhase(uploadPhase: ProductUploadPhase, productId: Long, productType: ProductType)
    fun isProductInCart(product: BaseProduct, productType: ProductType): Boolean
    /**
     * Unlike deleteAlbum, this reports an outcome as a Boolean.
     */
    fun deleteAlbumById(albumId: Long): Boolean
    fun deleteUploadedPhotos(productId: Long)
    fun isOrderSynced(orderId: Long): Boolean
    fun setProductExternalId(productId: Long, externalId: String)
    fun addSettingsObserver(pageListener: PageListener)
    fun removeSettingsObserver(pageListener: PageListener)
    fun resetSinglePrintUploadedUid(productId: Long)

    /**
     * In the suspend updates from here down, photos take their external id as a String, while
     * albums and single prints take a Long.
     */
    suspend fun updatePhotoExternalId(photoId: Long, externalId: String)
    suspend fun updateSinglePrintUploadedUid(singlePrintId: Long, uploadedUid: String)
    suspend fun updateAlbumPageUploadedUid(albumId: Long, pageId: Long, uploadedUid: String)
    suspend fun updateAlbumExternalId(albumId: Long, externalId: Long)
    suspend fun updateSinglePrintExternalId(singlePrintId: Long, externalId: Long)
    /**
     * Both arguments are user ids, the old one first and then the new one.
     */
    fun updateAlbumOrderId(oldUserId: Long, newUserId: Long)

    @Throws(OperationApplicationException::class, RemoteException::class)
    fun updateOrderStatuses(statuses: List<Pair<String, OrderStatus>>)
    fun getOrderByExternalId(externalId: Long): Order?
    fun createOrder(order: Order): Order
    fun getProductCount(userId: Long): Int
    fun getProductByIdAndType(productId: Long, productType: ProductType): BaseProduct?
    fun updateOrderStatus(order: Order, status: OrderStatus)

    interface PageListener {
        fun onPageChanged()
    }
}

/*
 * Stores albums, single prints, their pages, photos and stickers, and orders with their items
 * through a content provider. Reads turn provider rows into domain models, and writes turn models
 * back into rows. Saving a product inserts its parent row, inserts the child rows that changed,
 * and then deletes every older child row of that parent whose id was not kept. Single products are
 * served from per-id maps, and a whole user's list from productsCache, all guarded by cacheLock.
 * Each write that changes stored data calls invalidateCaches, which moves cacheGeneration on,
 * empties the caches and starts a background reload; a load that began under an older generation
 * is returned but never stored.
 */
package com.galtedor.data.repository.galtedor.product

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.OperationApplicationException
import android.database.Cursor
import android.net.Uri
import android.os.RemoteException
import android.provider.BaseColumns
import androidx.annotation.CheckResult
import androidx.annotation.WorkerThread
import com.galtedor.App
import com.galtedor.account.Account
import com.galtedor.core.log.LogManager
import com.galtedor.core.utils.CursorUtils
import com.galtedor.core.utils.ListUtils
import com.galtedor.data.db.*
import com.galtedor.data.db.GaltedorContract.AlbumPages.PAGES
import com.galtedor.data.db.GaltedorContract.Albums.ALBUMS
import com.galtedor.data.db.GaltedorContract.OrderItemProductOptions.PRODUCT_OPTION_LINKS
import com.galtedor.data.db.GaltedorContract.OrderItems.ORDER_ITEMS
import com.galtedor.data.db.GaltedorContract.Orders.ORDERS
import com.galtedor.data.db.GaltedorContract.PhotoMetadatas.METADATA
import com.galtedor.data.db.GaltedorContract.PhotoMetadatas.SP_METADATA
import com.galtedor.data.db.GaltedorContract.Photos.PHOTOS
import com.galtedor.data.db.GaltedorContract.ProductOptionsTable.PRODUCT_OPTIONS
import com.galtedor.data.db.GaltedorContract.SinglePrintPages.SP_PAGES
import com.galtedor.data.db.GaltedorContract.SinglePrints.SINGLE_PRINTS
import com.galtedor.data.db.GaltedorContract.Stickers.PAGE_STICKERS
import com.galtedor.data.db.GaltedorContract.Stickers.STICKERS
import com.galtedor.data.db.GaltedorContract.TextStickers.PAGE_TEXT_STICKERS
import com.galtedor.data.db.GaltedorContract.TextStickers.TEXT_STICKERS
import com.galtedor.data.db.GaltedorContract.Uploads.UPLOADS
import com.galtedor.data.db.model.DbProductOption
import com.galtedor.data.repository.galtedor.settings.StickerCatalog
import com.galtedor.device.cache.ProductThumbnailCache
import com.galtedor.device.helpers.PhotoMetadataHelper
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.albums.AlbumPage
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.OrderItem
import com.galtedor.domain.model.order.OrderStatus
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.product.isLadiesPrint
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.singleprints.SinglePrintPage
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.domain.price.PriceCalculator
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.ui.screens.home.editor.album.AlbumEditorHelper
import com.galtedor.ui.screens.home.product.ProductUploadPhase
import com.galtedor.ui.utils.foreground.ForegroundDetector
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.util.UUID
import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The settings repository supplies the size, paper, cover and layout catalogues that stored ids
 * are resolved against, and priceCalculator is used only when a pending order's item prices are
 * recomputed.
 */
class LocalProductsRepositoryImpl(
    ctx: Context,
    private val galtedorAccount: Account,
    private val localSettings: ProductSettingsRepository,
    private val productThumbnailCache: ProductThumbnailCache,
    private val priceCalculator: PriceCalculator,
    applicationForegroundDetector: ForegroundDetector
) : ContentObservingRepository(ctx, applicationForegroundDetector) {

    /**
     * The ContentResolver taken from ctx; some methods query through this field and others through
     * the inherited contentResolver.
     */
    private val resolver = ctx.contentResolver

    /**
     * Where a method holds both accountLock and ordersLock it always takes accountLock first, so
     * no two such methods can deadlock each other.
     */
    private val accountLock = Any()
    /**
     * Taken alone by saveSinglePrint and getSinglePrintById, and nested inside accountLock in the
     * order and cart methods.
     */
    private val ordersLock = Any()
    /**
     * Guards albumCache, singlePrintCache, productsCache and cacheGeneration; updateOrderStatus
     * and setUploadPhase also hold it across their provider writes.
     */
    private val cacheLock = Any()
    /**
     * Albums keyed by row id, filled by cacheProduct and by the background reload, and emptied by
     * every invalidateCaches.
     */
    private val albumCache: MutableMap<Long, Album> = HashMap()
    /**
     * Single prints keyed by row id, kept under the same rules as albumCache.
     */
    private val singlePrintCache: MutableMap<Long, SinglePrint> = HashMap()
    /**
     * The user id and that user's complete product list; null means not loaded yet, and
     * getCachedProducts returns the list only when the stored user id matches.
     */
    private var productsCache: Pair<Long, MutableList<BaseProduct>>? = null
    /**
     * Moved on by each invalidateCaches, under cacheLock. Products read from the database carry the
     * value of when the read began; those read before a write cleared the caches are not stored.
     */
    private var cacheGeneration = 0

    /**
     * Created on first use, which is the first time a fallback paper is chosen in toSinglePrint or
     * a background reload fails.
     */
    private val logger by lazy { LogManager.instance.withTag("LocalProductsRepository") }
    /**
     * The suspend update methods switch to this dispatcher so their blocking provider calls run
     * off the caller's thread.
     */
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * On each subscription, loads every product of the signed-in user and fills all three caches;
     * share() lets subscribers that arrive while a load is running share that single run.
     */
    private val ordersObservable: Observable<Unit> =
        Observable.fromCallable(Callable {
            // With no signed-in user, or a user without an id, nothing is loaded and the caches
            // stay empty.
            galtedorAccount.user?.id?.let { userId ->
                val generation = synchronized(cacheLock) { cacheGeneration }
                // productsCache was just set to null by invalidateCaches, so this normally reaches
                // the provider; toMutableList gives the cache its own list that cacheProduct can
                // replace.
                val products = getProductsForOrder(userId).toMutableList()
                synchronized(cacheLock) {
                    // A newer invalidation has already started another reload, so this now stale
                    // list is dropped instead of overwriting the fresh state.
                    if (generation != cacheGeneration) return@Callable Unit
                    products.forEach { product ->
                        when (product) {
                            is Album -> albumCache[product.id!!] = product
                            is SinglePrint -> singlePrintCache[product.id!!] = product
                        }
                    }
                    // Stored only after the per-id maps are filled, so productsCache being set for
                    // a user means the per-id maps hold all of that user's products.
                    productsCache = userId to products
                }
                // Runs outside cacheLock, so thumbnail work does not block cache readers.
                productThumbnailCache.removeStaleThumbnails(products)
            }
            // RxJava 2 does not allow fromCallable to yield null, so the callable always ends with
            // Unit, including when there is no user.
            Unit
        }).subscribeOn(Schedulers.io()).share()
    /**
     * The running reload subscription; invalidateCaches disposes it before starting the next one.
     */
    private var disposable: Disposable? = null

    init {
        // Placed after ordersObservable and disposable because Kotlin runs initializers in
        // declaration order; this first call moves cacheGeneration from 0 to 1 and starts the
        // first background load.
        invalidateCaches()
    }

    /**
     * Returns a product id and type for each item row of the order, in cursor order; an empty
     * order gives an empty list.
     */
    private fun getOrderProductRefs(orderId: Long): List<Pair<Long, ProductType>> {
        val items = mutableListOf<Pair<Long, ProductType>>()
        // A null cursor fails at the !! below with a NullPointerException.
        contentResolver.query(ORDER_ITEMS, null, "order_items.order_id = $orderId", null, null).use {
            if (it!!.moveToFirst()) {
                do {
                    val albumId = it.getCartAlbumId()
                    val singlePrintId = it.getCartSinglePrintId()
                    // If a row carries both ids the album wins; a row carrying neither throws and
                    // aborts the whole lookup.
                    when {
                        albumId != null -> items.add(albumId to ProductType.ALBUM)
                        singlePrintId != null -> items.add(singlePrintId to ProductType.SINGLE_PRINT)
                        else -> throw IllegalArgumentException("Either an album or a single print shouldn't be null")
                    }
                } while (it.moveToNext())
            }
        }
        return items.toList()
    }

    /**
     * Reads the whole option table into a set, so rows that map to equal ProductOptions collapse
     * into one; a null cursor gives an empty set.
     */
    private fun queryProductOptions(): Set<ProductOptions> {
        val options = mutableSetOf<ProductOptions>()
        contentResolver.query(PRODUCT_OPTIONS, getProductOptionColumns(), null, null, null)
            ?.use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        val productOption = cursor.toProductOptions()
                        options.add(productOption)
                    } while (cursor.moveToNext())
                }
            }
        return options.toSet()
    }

    /**
     * Clears photo_external_id on each given photo, in provider batches of 20; for example, 45
     * photos give batches of 20, 20 and 5, and three cache invalidations. Every photo must already
     * have an id.
     */
    private fun clearPhotoExternalIds(photos: List<Photo>) {
        ListUtils.partition(photos, 20).forEach { chunkedPhotos ->
            val ops: ArrayList<ContentProviderOperation> = ArrayList()
            chunkedPhotos.forEach { photo ->
                val operation = ContentProviderOperation.newUpdate(PHOTOS)
                ops.add(
                    operation.withSelection("_id = ${photo.id!!}", null)
                        .withValue("photo_external_id", null).build()
                )
            }
            // applyBatch can throw OperationApplicationException or RemoteException; batches
            // applied before the failure keep their changes.
            contentResolver.applyBatch("com.galtedor.provider", ops)
            // Called once per batch, so the reads between batches never serve product data from
            // before the batch.
            invalidateCaches()
        }
    }

    /**
     * Strips an order down before it is dropped: each item's product has its upload state cleared,
     * each item row is deleted, and then the order row itself is deleted.
     */
    private fun cleanUpOrderItems(order: Order) {
        order.orderItems.forEach { item ->
            when (item.productType) {
                // Both calls look the product up first and do nothing to its rows when it no
                // longer exists, but still invalidate the caches.
                ProductType.ALBUM -> deleteOrderItems(item.productId)
                ProductType.SINGLE_PRINT -> deleteUploadedPhotos(item.productId)
            }
            // deleteAlbum removes the order item row with this id, not the album row.
            deleteAlbum(item.id)
        }
        // isOrderSynced deletes the order row; its result is not used here, and order.id must be
        // non-null.
        isOrderSynced(order.id!!)
    }

    /**
     * Reads the print's page rows once, and resolves each page's photo metadata, stickers and text
     * stickers from maps built up front by single queries keyed by page id, instead of running
     * three queries per page.
     */
    private fun getSinglePrintPages(
        singlePrintId: Long,
        photos: List<Photo>
    ): List<SinglePrintPage> {
        // A null cursor gives an empty page list and skips the metadata queries.
        val query = contentResolver.query(SP_PAGES, null, "single_print_id = $singlePrintId", null, null)
        query ?: return mutableListOf()
        return query.use {
            // Print sizes keyed by id, so toSinglePrintPage can resolve each page's stored size id
            // without scanning the list.
            val sizes = localSettings.getSinglePrintSettings().singlePrintSizes
                .associateBy { it.id }
            val photoMetadataHash = getPhotoMetadatasForSinglePrint(singlePrintId, photos)
            val stickersHash = getStickerMetadatasForSinglePrint(singlePrintId)
            val textStickersHash = getTextStickerMetadatasForSinglePrint(singlePrintId)
            val pages = ArrayList<SinglePrintPage>()
            // forEachRow runs the block with the cursor as receiver, so toSinglePrintPage reads
            // the current row.
            CursorUtils.forEachRow(query) {
                pages.add(
                    toSinglePrintPage(
                        photoMetadataHash, stickersHash, textStickersHash, sizes
                    )
                )
            }
            pages.toList()
        }
    }

    /**
     * Makes the order's item rows match items: items whose id already has a row are updated, the
     * rest are inserted under orderId, option link rows are added for every item, and item rows of
     * the order not listed are deleted.
     */
    private fun updateOrderItems(
        resolver: ContentResolver,
        orderId: Long,
        items: List<OrderItem>
    ) {
        // The option table is loaded once and reused to translate each item's options into link
        // rows.
        val productOptions = queryProductOptions()

        val ids = mutableListOf<Long>()

        // Column 0 of each item row is taken as that row's id for the membership test below.
        val currentItemOrderIds = contentResolver.query(
            ORDER_ITEMS, null, "order_id = $orderId", null, null
        ).use {
            it.mapToList {
                getLong(0)
            }
        }

        // An item whose id is not among the order's current rows is inserted with orderId copied
        // in, so items coming from another order move to this one.
        items.forEach { orderItem ->
            if (orderItem.id in currentItemOrderIds) {
                contentResolver.update(
                    ORDER_ITEMS, orderItemToValues(
                        orderItem, orderItem.product, false
                    ), "_id==${orderItem.id}", null
                )
            } else {
                contentResolver.insert(
                    ORDER_ITEMS, orderItemToValues(
                        orderItem.copy(orderId = orderId), orderItem.product, true
                    )
                )
            }
            // Link rows are inserted for every item, whether the item was updated or newly
            // inserted.
            contentResolver.bulkInsert(
                PRODUCT_OPTION_LINKS,
                orderItem.productOption.toDbProductOptions(productOptions)
                    .map { option ->
                        productOptionToValues(
                            option, orderItem.id
                        )
                    }
                    .toTypedArray()
            )
            // ids collects orderItem.id for each item, and the delete below keeps exactly those
            // ids.
            ids.add(orderItem.id)
        }

        // For example, with rows 5, 6 and 7 in the order and items with ids 5 and 7, the clause
        // becomes order_id = X AND _id NOT IN (5, 7) and row 6 is removed; with no items, every
        // item row of the order is deleted.
        var clause = "order_id = $orderId"
        val idsClause = ids.joinToString(", ")
        if (idsClause.isNotEmpty()) {
            clause += " AND _id NOT IN ($idsClause)"
        }
        resolver.delete(ORDER_ITEMS, clause, null)
    }

    /**
     * Returns the print's stickers grouped by page id; the print id is appended to the
     * page-stickers uri instead of being passed in a selection, and a null cursor gives an empty
     * map.
     */
    private fun getStickerMetadatasForSinglePrint(singlePrintId: Long): Map<Long, List<StickerMetadata>> {
        // The catalogue is loaded once here and passed to each row, unlike getPageMetaStickers,
        // which loads it again for every row.
        val stickerCatalog = StickerCatalog.getStickers(context)
        val stickersQuery = contentResolver.query(
            ContentUris.withAppendedId(PAGE_STICKERS, singlePrintId), null, null, null, null
        )
        stickersQuery ?: return emptyMap()
        return stickersQuery.use {
            val stickers = ArrayList<StickerMetadata>()
            CursorUtils.forEachRow(it) { stickers.add(stickerMetadataForSinglePrint(stickerCatalog)) }
            stickers.groupBy { sticker -> sticker.pageId }
        }
    }

    /**
     * Replaces a page's photo metadata: each entry is inserted as a new row pointing at the stored
     * photo with the same local uri, then every other metadata row of that page is deleted.
     */
    private fun insertPhotoMetadata(
        resolver: ContentResolver,
        albumPageId: Long?,
        singlePrintPageId: Long?,
        canvasPageId: Long?,
        metadatas: List<PhotoMetadata>,
        photos: List<Photo>
    ) {
        val ids = mutableListOf<Long>()

        metadatas.forEach { metadata ->
            val photo = findPhoto(photos, metadata.photo)
            if (photo != null) {
                // The id is cleared both on the copy and in the values, so the provider assigns a
                // new row id every time.
                val values: ContentValues =
                    photoMetadataToValues(
                        metadata.copy(id = null, photo = photo),
                        albumPageId, singlePrintPageId, canvasPageId
                    ).apply { remove(BaseColumns._ID) }
                val uri = resolver.insert(METADATA, values)
                // The new row id is the last path segment of the returned uri; a null uri or a
                // non-numeric segment throws.
                ids.add(uri!!.lastPathSegment!!.toLong())
            }
        }
        // Metadata whose photo has no match in photos is skipped and gets no row.
        val idsClause = ids.joinToString(", ")
        // The first non-null of the three page ids picks the page; with all three null this
        // throws, but only after the inserts above have already run.
        var clause = when {
            albumPageId != null -> "album_page_id = $albumPageId"
            singlePrintPageId != null -> "single_print_page_id = $singlePrintPageId"
            canvasPageId != null -> "canvas_page_id = $canvasPageId"
            else -> throw IllegalArgumentException("No available product id passed to updatePhotoMetadata")
        }
        // When nothing was inserted, the clause has no NOT IN part and every metadata row of the
        // page is deleted.
        if (idsClause.isNotEmpty()) {
            clause += " AND _id NOT IN ($idsClause)"
        }
        // Deleting after inserting keeps the fresh rows, because only their ids are excluded from
        // the delete.
        resolver.delete(METADATA, clause, null)
    }

    /**
     * Same layout as getStickerMetadatasForSinglePrint, for text stickers, which need no
     * catalogue.
     */
    private fun getTextStickerMetadatasForSinglePrint(singlePrintId: Long): Map<Long, List<TextStickerMetadata>> {
        val textQuery = contentResolver.query(
            ContentUris.withAppendedId(PAGE_TEXT_STICKERS, singlePrintId), null, null, null, null
        )
        textQuery ?: return emptyMap()
        return textQuery.use {
            val textStickers = ArrayList<TextStickerMetadata>()
            CursorUtils.forEachRow(it) { textStickers.add(textStickerMetadataForSinglePrint()) }
            textStickers.groupBy { textSticker -> textSticker.pageId }
        }
    }

    /**
     * Photos are matched by localImgUri alone, and the first match wins when several share a uri.
     */
    private fun findPhoto(list: List<Photo>, photo: Photo): Photo? =
        list.firstOrNull { it.localImgUri == photo.localImgUri }

    /**
     * Rewrites a product's photo rows when the list has changed: every photo is inserted again as
     * a new row and all older rows of that product are deleted, so photo ids change on every such
     * save.
     */
    private fun updatePhotos(
        resolver: ContentResolver,
        productId: Long,
        productType: ProductType,
        photos: List<Photo>,
        currentPhotos: List<Photo>
    ) {
        // When the new list equals the stored one, nothing is written and the existing photo ids
        // stay valid for the page metadata.
        if (photos == currentPhotos) return
        val ids = mutableListOf<Long>()
        photos.forEach { photo ->
            val values: ContentValues =
                photoToValues(photo, productId, productType).apply { remove(BaseColumns._ID) }
            val uri = resolver.insert(PHOTOS, values)
            ids.add(uri!!.lastPathSegment!!.toLong())
        }
        // For example, new rows 40 and 41 for album 7 give album_id = 7 AND _id NOT IN (40, 41);
        // an empty photo list deletes all of the album's photos.
        val idsClause = ids.joinToString(", ")
        val clause = if (idsClause.isNotEmpty()) " AND _id NOT IN ($idsClause)" else ""
        resolver.delete(
            PHOTOS, when (productType) {
                ProductType.ALBUM -> "album_id = $productId"
                ProductType.SINGLE_PRINT -> "single_print_id = $productId"
            } + clause, null
        )
    }

    /**
     * For each page row this runs three more queries, for photo metadata, stickers and text
     * stickers, so the query count grows with the number of pages.
     */
    private fun getAlbumPages(albumId: Long, photos: List<Photo>): List<AlbumPage> {
        val pagesQuery = contentResolver.query(PAGES, null, "album_id = $albumId", null, null)
        pagesQuery ?: return mutableListOf()
        return pagesQuery.use {
            // mapToList runs the block with the cursor as receiver, so getAlbumPageId and
            // toAlbumPage read the current page row.
            it.mapToList {
                val pageId = getAlbumPageId()
                toAlbumPage(
                    getPageMetaPhotos(pageId, null, null, photos),
                    getPageMetaStickers(pageId, null, null),
                    getPageMetaTextStickers(pageId, null, null)
                )
            }
        }
    }

    /**
     * Builds a full album from the current row: photos and pages are loaded by album id, and the
     * size, cover and paper are looked up in the album settings by the ids stored on the row.
     */
    private fun Cursor.toAlbum(): Album {
        // Layouts are needed only to compute the page position passed as position below.
        val layouts = localSettings.getLayouts(localSettings.provider.allLayouts())
        val albumSettings = localSettings.getAlbumSettings()
        // Photos are loaded before pages because page metadata is linked to these photo objects.
        val photos = getAlbumPhotos(getAlbumId())
        val pages = getAlbumPages(getAlbumId(), photos)
        // A size, cover or paper id missing from the settings fails at !! with a
        // NullPointerException and aborts the load.
        val size =
            albumSettings
                .albumSizes.firstOrNull { it.id == getAlbumSizeId() }!!
        val albumCover =
            albumSettings.albumCoversList.firstOrNull { it.albumCoverId == getAlbumCoverId2() }!!
        val albumPaper =
            albumSettings.albumPaperList.firstOrNull {
                it.albumPaperId == getAlbumPaperId2()
            }!!
        // position comes from AlbumEditorHelper.countPagesForSize over the size, cover, pages and
        // layouts.
        return toFullAlbum(
            size = size,
            cover = albumCover,
            paper = albumPaper,
            pages = pages,
            photos = photos,
            position = AlbumEditorHelper.countPagesForSize(size, albumCover, pages, layouts)
        )
    }

    /**
     * Keeps a page's row when a current page has the same id and the same uid; any other page gets
     * a new row, with its photo metadata, stickers and text stickers, and rows left over for the
     * print are deleted.
     */
    private fun updateSinglePrintPages(
        resolver: ContentResolver,
        singlePrintId: Long,
        pages: List<SinglePrintPage>,
        photos: List<Photo>,
        currentPages: List<SinglePrintPage>
    ) {
        val ids = mutableListOf<Long>()
        pages.forEach { page ->
            val currentPage = currentPages.firstOrNull { page.id == it.id }
            // For example, current pages (10, A) and (11, B) against new pages (10, A) and (11,
            // C): row 10 is kept, page 11's content goes into a new row, and row 11 is deleted.
            if (currentPage != null && page.uid == currentPage.uid) {
                currentPage.id?.let { ids.add(it) }
            } else {
                // Kept rows are not rewritten, so changes to a page whose uid did not change do
                // not reach the database.
                val values: ContentValues =
                    singlePrintPageToValues(page, singlePrintId, false).apply { remove(BaseColumns._ID) }
                val uri = resolver.insert(SP_PAGES, values)
                val idPage = uri!!.lastPathSegment!!.toLong()
                // A print page holds one photo metadata, wrapped in a list for
                // insertPhotoMetadata.
                insertPhotoMetadata(
                    resolver, null, idPage, null, listOf(page.photoMetadata), photos
                )
                insertStickers(resolver, null, idPage, null, page.stickersMetadata)
                insertTextStickers(resolver, null, idPage, null, page.textStickersMetadata)
                ids.add(idPage)
            }
        }
        val idsClause = ids.joinToString(", ")
        // With no pages at all, every page row of the print is deleted.
        val clause = "single_print_id = $singlePrintId" + if (idsClause.isNotEmpty()) " AND _id NOT IN ($idsClause)" else ""
        resolver.delete(SP_PAGES, clause, null)
    }

    /**
     * Combines the order row with its item rows; the Order constructor is called by position, so
     * the arguments must stay in the order of its parameters.
     */
    private fun Cursor.toOrder(): Order {
        val result = toOrderFromCursor()
        // The order must have an id; each item's product is loaded through the caches.
        val items = getCartItems(result.id!!)
        return with(result) {
            Order(
                id, externalId, userId, currencyCode, couponCode, cashOnDelivery, validationNumber,
                applyCreditBalance, status, price, priceUSD,
                shippingAddress, purchasedDate, deliveredDate, items,
                discountPrice, creditPrice, deliveryDays, deliveryPrice, paymentType, internalId,
                vat, cashOnDeliveryPrice
            )
        }
    }

    /**
     * Replaces a page's stickers the same way insertPhotoMetadata replaces photo metadata: insert
     * copies without ids, then delete the page's other rows.
     */
    private fun insertStickers(
        resolver: ContentResolver,
        albumPageId: Long?,
        singlePrintPageId: Long?,
        canvasPageId: Long?,
        stickers: List<StickerMetadata>
    ) {
        val ids = mutableListOf<Long>()
        // Every sticker gets a new row id on each call.
        stickers.forEach { sticker ->
            val values: ContentValues =
                stickerMetadataToValues(sticker.copy(id = null), albumPageId, singlePrintPageId, canvasPageId)
                    .apply { remove(BaseColumns._ID) }
            val uri = resolver.insert(STICKERS, values)
            ids.add(uri!!.lastPathSegment!!.toLong())
        }
        // For example, new rows 3 and 4 on album page 9 give album_page_id = 9 AND _id NOT IN (3,
        // 4); an empty list deletes all stickers of the page.
        val idsClause = ids.joinToString(", ")
        val clause =
            when {
                albumPageId != null -> "album_page_id = $albumPageId"
                singlePrintPageId != null -> "single_print_page_id = $singlePrintPageId"
                canvasPageId != null -> "canvas_page_id = $canvasPageId"
                else -> throw IllegalArgumentException("No available product id passed to updatePhotoMetadata")
            } + if (idsClause.isNotEmpty()) " AND _id NOT IN ($idsClause)" else ""
        resolver.delete(STICKERS, clause, null)
    }

    /**
     * Returns null when nothing is loaded or the list belongs to another user, so the caller goes
     * to the provider.
     */
    private fun getCachedProducts(userId: Long?): List<BaseProduct>? {
        synchronized(cacheLock) {
            // The list is returned as stored; cacheProduct never changes it in place but stores a
            // new list.
            return productsCache?.takeIf { (cachedUserId, _) -> cachedUserId == userId }?.second
        }
    }

    /**
     * Same insert-then-delete replacement as insertStickers, for text stickers.
     */
    private fun insertTextStickers(
        resolver: ContentResolver,
        albumPageId: Long?,
        singlePrintPageId: Long?,
        canvasPageId: Long?,
        textStickers: List<TextStickerMetadata>
    ) {
        val ids = mutableListOf<Long>()
        textStickers.forEach { textSticker ->
            val values: ContentValues =
                textStickerMetadataToValues(textSticker.copy(id = null), albumPageId, singlePrintPageId, canvasPageId)
                    .apply { remove(BaseColumns._ID) }
            val uri = resolver.insert(TEXT_STICKERS, values)
            ids.add(uri!!.lastPathSegment!!.toLong())
        }
        val idsClause = ids.joinToString(", ")
        val clause =
            when {
                albumPageId != null -> "album_page_id = $albumPageId"
                singlePrintPageId != null -> "single_print_page_id = $singlePrintPageId"
                canvasPageId != null -> "canvas_page_id = $canvasPageId"
                else -> throw IllegalArgumentException("No available product id passed to updatePhotoMetadata")
            } + if (idsClause.isNotEmpty()) " AND _id NOT IN ($idsClause)" else ""
        resolver.delete(TEXT_STICKERS, clause, null)
    }

    /**
     * Returns the id of the user's first order whose status is one of the draft statuses, or null
     * when there is none or the cursor is null.
     */
    private fun getOrderIdByUser(userId: Long): Long? {
        contentResolver.query(
            ORDERS, arrayOf(
                "_id"
            ), "orders.user_id = $userId  AND orders.status in ($CONCATENATED_DRAFT_ORDER_STATUS_LIST)",
            null, null
        )?.use {
            // Only the first matching row is read when more than one draft order exists.
            return if (it.moveToFirst()) it.getLong(0) else null
        }
        return null
    }

    /**
     * Builds a full single print from the current row; the size must exist in the settings, while
     * a missing paper falls back to a paper of the same print type.
     */
    private fun Cursor.toSinglePrint(): SinglePrint {
        val settings = localSettings.getSinglePrintSettings()
        val sizeId = getSinglePrintSizeId()
        val size =
            settings
                .singlePrintSizes.firstOrNull { it.id == sizeId }
                ?: throw IllegalArgumentException("SizeInfo not found, sizeId = $sizeId")
        // An unknown size id has already thrown above with the id in the message.
        val paperId = getSinglePrintPaperId()
        val papers =
            settings
                .singlePrintPapers.firstOrNull { it.id == paperId } ?: run {
                settings
                    .singlePrintPapers.firstOrNull {
                        it.singlePrintType ==
                                CursorUtils.getString(this, "single_print_type").parseSinglePrintType()
                    }.also {
                        logger.warning("PaperInfo not found, paperId = $paperId, using paper type $it")
                    }
            }
                ?: throw IllegalArgumentException("PaperInfo not found, paperId = $paperId")
        // Photos are read before pages because page metadata is linked to these photo objects.
        val photos = getSinglePrintPhotos(getSinglePrintId())
        return toFullSinglePrint(
            size, papers, getSinglePrintPages(getSinglePrintId(), photos), photos
        )
    }

    /**
     * True when any stored product option has one fixed external id; the option table is read
     * again on each call.
     */
    private fun hasLadiesPrintOption(): Boolean {
        return queryProductOptions().any { 22L == it.idExternal }
    }

    /**
     * Counts the item rows of one order; an empty projection is enough because only the row count
     * is used, and a null cursor counts as 0.
     */
    private fun getOrderItemCount(orderId: Long): Int {
        val cursor = contentResolver.query(
            ORDER_ITEMS, arrayOf(), "order_items.order_id = $orderId", null, null
        )
        cursor ?: return 0
        return cursor.use {
            cursor.count
        }
    }

    /**
     * Finds the order holding a product through its first matching item row; null when the product
     * is in no order or the cursor is null.
     */
    private fun getProductOrderId(productId: Long, type: ProductType): Long? {
        resolver.query(
            ORDER_ITEMS, arrayOf(
                "order_id"
            ), "${
                when (type) {
                    ProductType.ALBUM -> "album_id"
                    ProductType.SINGLE_PRINT -> "single_print_id"
                    else -> throw IllegalArgumentException("Unsupported product type: $type")
                }
            } = $productId",
            null, null
        )?.use {
            // When several item rows reference the product, only the first one's order id is
            // returned.
            return if (it.count > 0) {
                it.moveToFirst()
                it.getLong(0)
            } else {
                null
            }
        }
        return null
    }

    /**
     * Reads the option link rows of one order item; a null cursor gives an empty list.
     */
    internal fun getOrderItemProductOptions(orderItemId: Long): List<DbProductOption> {
        val cursor = contentResolver.query(PRODUCT_OPTION_LINKS, null, "order_item_id=$orderItemId", null, null) ?: return emptyList()
        return cursor.use {
            val options = ArrayList<DbProductOption>()
            CursorUtils.forEachRow(it) { options.add(dbProductOption()) }
            options.toList()
        }
    }

    /**
     * Recomputes each item's price from the current album, print and layout settings and sets its
     * currency to the app's current currency; a new Order is returned and the receiver is left
     * unchanged.
     */
    @CheckResult
    private fun Order.withCalculatedPrices(): Order {
        // The settings and layouts are fetched again for every item.
        return copy(orderItems = orderItems.map {
            it.copy(
                price = priceCalculator.calculateOrderItemPrice(
                    it,
                    localSettings.getAlbumSettings(),
                    localSettings.getSinglePrintSettings(),
                    localSettings.getLayouts(localSettings.provider.allLayouts())
                ),
                currencyCode = App.instance.appSettings.currency.currencyCode
            )
        })
    }

    /**
     * Reads the photo metadata of one page, picked by the first non-null of the three page ids;
     * with all three null the selection is null, and a null selection makes a provider query
     * return every metadata row.
     */
    private fun getPageMetaPhotos(
        albumPageId: Long?,
        singlePrintPageId: Long?,
        canvasPageId: Long?,
        photos: List<Photo>
    ): List<PhotoMetadata> {
        // Each row is linked to the matching object in photos by photoMetadataFor.
        val select = when {
            albumPageId != null -> "album_page_id = $albumPageId"
            singlePrintPageId != null -> "single_print_page_id = $singlePrintPageId"
            canvasPageId != null -> "canvas_page_id = $canvasPageId"
            else -> null
        }
        val photoQuery = contentResolver.query(METADATA, null, select, null, null)
        photoQuery ?: return mutableListOf()
        return photoQuery.use {
            it.mapToList { photoMetadataFor(photos) }
        }
    }

    /**
     * A product without an id throws here. The new instance replaces the first list element equal
     * to the previous cached instance, or is appended if there was none. productsCache is only
     * touched when it is already loaded; a null cache stays null. A product read under an older
     * cacheGeneration is returned but not stored.
     */
    @WorkerThread
    private fun <T : BaseProduct> cacheProduct(product: T, generation: Int = cacheGeneration): T {
        // The default generation is read at call time, so a product stored right after a save is
        // kept unless another invalidation runs before the lock is taken.
        synchronized(cacheLock) {
            if (generation != cacheGeneration) return product
            // put returns the previous instance stored under the same id, which is the one to
            // replace in the list.
            val oldProduct: BaseProduct? = when (product) {
                is Album -> albumCache.put(product.id!!, product)
                is SinglePrint -> singlePrintCache.put(product.id!!, product)
                else -> null
            }
            // A new list is built and assigned, so a list already handed out by getCachedProducts
            // is never modified.
            productsCache?.let { (cachedUserId, products) ->
                val updated = products.toMutableList().apply {
                    oldProduct?.let { remove(it) }
                    add(product)
                }
                productsCache = cachedUserId to updated
                // Unlike the background reload, this thumbnail call runs while cacheLock is held.
                productThumbnailCache.removeStaleThumbnails(updated)
            }
        }
        return product
    }

    /**
     * Reads one page's stickers and resolves each sticker id through the sticker catalogue; an id
     * missing from the catalogue fails at !! with a NullPointerException.
     */
    private fun getPageMetaStickers(
        albumPageId: Long?,
        singlePrintPageId: Long?,
        canvasPageId: Long?
    ): List<StickerMetadata> {
        val whereClause = when {
            albumPageId != null -> "album_page_id = $albumPageId"
            singlePrintPageId != null -> "single_print_page_id = $singlePrintPageId"
            canvasPageId != null -> "canvas_page_id = $canvasPageId"
            else -> null
        }
        val stickersQuery = contentResolver.query(STICKERS, null, whereClause, null, null)
        stickersQuery ?: return mutableListOf()
        return stickersQuery.use {
            it.mapToList {
                val stickerId = getStickerId()
                // The catalogue is fetched again for each row.
                val sticker = StickerCatalog.getStickers(context)
                    .firstOrNull { catalogSticker -> catalogSticker.stickerId == stickerId }!!
                // The first non-null page id becomes the sticker's page id; when all three are
                // null the selection matches every row and the first row throws
                // IllegalStateException.
                toStickerMetadata(
                    sticker,
                    albumPageId ?: singlePrintPageId ?: canvasPageId
                    ?: throw IllegalStateException("Wrong product id")
                )
            }
        }
    }

    /**
     * Album version of updateSinglePrintPages: a page whose id and uid both match a current page
     * keeps its row, every other page gets a new row with its children, and leftover page rows of
     * the album are deleted.
     */
    private fun insertAlbumPages(
        resolver: ContentResolver,
        albumId: Long,
        pages: List<AlbumPage>,
        photos: List<Photo>,
        currentPages: List<AlbumPage>
    ) {
        val ids = mutableListOf<Long>()
        pages.forEach { page ->
            val currentPage = currentPages.firstOrNull { page.id == it.id }
            // Only the id and uid are compared, so a kept page's metadata and stickers stay as
            // they are in the database.
            if (currentPage != null && page.uid == currentPage.uid) {
                currentPage.id?.let { ids.add(it) }
            } else {
                val values: ContentValues =
                    albumPageToValues(page, albumId).apply { remove(BaseColumns._ID) }
                // Unlike in updateSinglePrintPages, a null uri fails here, before the page's
                // children are written.
                val uri: Uri = resolver.insert(PAGES, values)!!
                val idPage: Long = uri.lastPathSegment!!.toLong()
                insertPhotoMetadata(
                    resolver, idPage, null, null, page.photoMetadatas, photos
                )
                insertStickers(resolver, idPage, null, null, page.stickersMetadata)
                insertTextStickers(resolver, idPage, null, null, page.textStickersMetadata)
                ids.add(idPage)
            }
        }
        // With no pages, every page row of the album is deleted.
        var clause = "album_id = $albumId"
        val idsClause = ids.joinToString(", ")
        if (idsClause.isNotEmpty()) {
            clause += " AND _id NOT IN ($idsClause)"
        }
        resolver.delete(PAGES, clause, null)
    }

    /**
     * Reads one page's text stickers, picked like getPageMetaStickers; with all three ids null the
     * selection is null and matches every row.
     */
    private fun getPageMetaTextStickers(
        albumPageId: Long?,
        singlePrintPageId: Long?,
        canvasPageId: Long?
    ): List<TextStickerMetadata> {
        val whereClause = when {
            albumPageId != null -> "album_page_id = $albumPageId"
            singlePrintPageId != null -> "single_print_page_id = $singlePrintPageId"
            canvasPageId != null -> "canvas_page_id = $canvasPageId"
            else -> null
        }
        val query = contentResolver.query(TEXT_STICKERS, null, whereClause, null, null)
        query ?: return mutableListOf()
        return query.use {
            it.mapToList {
                // The page ids are passed on so each text sticker can record which page it belongs
                // to.
                textStickerMetadataFor(albumPageId, singlePrintPageId, canvasPageId)
            }
        }
    }

    /**
     * Maps each page id of the print to its photo metadata, read with the print id appended to the
     * uri.
     */
    private fun getPhotoMetadatasForSinglePrint(
        singlePrintId: Long,
        photos: List<Photo>
    ): Map<Long, PhotoMetadata> {
        val photoQuery = contentResolver.query(
            ContentUris.withAppendedId(SP_METADATA, singlePrintId), null, null, null, null
        )
        photoQuery ?: return emptyMap()
        return photoQuery.use {
            val map = mutableMapOf<Long, PhotoMetadata>()
            CursorUtils.forEachRow(photoQuery) {
                // A print page holds one metadata row; if two rows share a page id, the later one
                // overwrites the earlier one in the map.
                map[getLong(getColumnIndex("single_print_page_id"))] = photoMetadataFor(photos)
            }
            map.toMap()
        }
    }

    /**
     * Writes the ladies_print column on the album or single print row chosen by the product type.
     */
    private fun updateSinglePrintLadiesFlag(
        productId: Long,
        productType: ProductType,
        ladiesPrint: Boolean
    ) {
        val uri = when (productType) {
            ProductType.ALBUM -> ALBUMS
            ProductType.SINGLE_PRINT -> SINGLE_PRINTS
        }
        val selection = "_id==$productId"
        contentResolver.update(uri, ContentValues().apply {
            put("ladies_print", ladiesPrint)
        }, selection, null)
    }

    /**
     * Adds a link row that records the ladies print option on the first order item of the product;
     * it does nothing when the options hold no ladies print option or the product is in no order.
     */
    private fun insertLadiesPrintOption(
        productId: Long,
        productType: ProductType,
        options: Set<ProductOptions>,
        ladiesPrint: Boolean
    ) {
        // options comes from queryProductOptions, so an option table without this option ends the
        // call here.
        val ladiesPrintOption = options.firstOrNull { it.isLadiesPrint() } ?: return
        val selectionClause = when (productType) {
            ProductType.ALBUM -> "album_id==$productId"
            ProductType.SINGLE_PRINT -> "single_print_id==$productId"
            else -> throw IllegalArgumentException("Wrong product type: $productType")
        }
        // Only the first matching order item is used when the product is in several.
        contentResolver.query(
            ORDER_ITEMS, arrayOf("_id"), selectionClause, null, null
        )?.use {
            // This return leaves only the use block, and the cursor is still closed.
            if (!it.moveToFirst()) return@use
            val orderItemId = it.getLongByColumn("_id")
            val value = DbProductOption(ladiesPrintOption.idExternal, ladiesPrint)
            contentResolver.insert(PRODUCT_OPTION_LINKS, productOptionToValues(value, orderItemId))
        }
    }

    /**
     * Writes the row flag first, then the order item option link; the option table is read again
     * here.
     */
    private fun setLadiesPrint(productId: Long, productType: ProductType, ladiesPrint: Boolean) {
        updateSinglePrintLadiesFlag(productId, productType, ladiesPrint)
        insertLadiesPrintOption(productId, productType, queryProductOptions(), ladiesPrint)
    }

    /**
     * Moves every album, single print and order from oldAccountId to newAccountId; equal ids
     * change nothing.
     */
    override fun updateAlbumOrderId(oldAccountId: Long, newAccountId: Long) {
        if (oldAccountId != newAccountId) {
            // Both pending orders are read before any rows are moved.
            val order = getPendingOrder(newAccountId)
            val oldOrder = getPendingOrder(oldAccountId)
            // When both accounts have a draft order, the new account's draft is taken apart first,
            // so after the move the account holds the old account's draft only.
            if (oldOrder != null && order != null) {
                cleanUpOrderItems(order)
            }
            // Each of these two calls invalidates the caches as well, giving three reloads in all.
            updateAlbumUserId(oldAccountId, newAccountId)
            updateSinglePrintUserId(oldAccountId, newAccountId)
            // Orders are moved last, after the products they reference have been moved.
            contentResolver.update(ORDERS, ContentValues().apply {
                put("user_id", newAccountId)
            }, "user_id=$oldAccountId", null)
            // Clears the caches after the orders are moved.
            invalidateCaches()
        }
    }

    /**
     * Deletes the order row with id j and returns true when a row was deleted; its item rows are
     * not touched here.
     */
    override fun isOrderSynced(j: Long): Boolean {
        val delete = contentResolver.delete(ORDERS, "_id==$j", null) > 0
        return delete
    }

    /**
     * Writes title onto the single print row with productId.
     */
    override fun setProductExternalId(productId: Long, title: String) {
        contentResolver.update(SINGLE_PRINTS, ContentValues().apply {
            put("title", title)
        }, "_id==$productId", null)
        invalidateCaches()
    }

    /**
     * A cached album is returned without a query; otherwise the generation read in the same lock
     * makes sure a result loaded across an invalidation is not stored.
     */
    override fun getAlbumById(id: Long): Album? {
        val generation = synchronized(cacheLock) {
            // synchronized is inline, so this return exits getAlbumById itself, and the lock is
            // released on the way out.
            albumCache[id]?.let { return it }
            cacheGeneration
        }
        // Holding accountLock here serializes this read with saveAlbum, which holds the same lock
        // while rewriting an album's rows.
        synchronized(accountLock) {
            contentResolver.query(
                ALBUMS, null, "albums._id = $id", null, null
            )?.use { cursor ->
                return if (cursor.moveToFirst()) cacheProduct(cursor.toAlbum(), generation) else null
            }
        }
        return null
    }

    /**
     * Deletes one order item row by its id; the product rows stay.
     */
    override fun deleteAlbum(orderItemId: Long) {
        contentResolver.delete(ORDER_ITEMS, "_id==$orderItemId", null)
    }

    /**
     * Sets one photo's photo_external_id and invalidates the caches, on the IO dispatcher.
     */
    override suspend fun updatePhotoExternalId(photoId: Long, externalId: String) =
        withContext(coroutineDispatcher) {
        contentResolver.update(PHOTOS, ContentValues().apply {
            put("photo_external_id", externalId)
        }, "_id = $photoId", null)
        invalidateCaches()
    }

    /**
     * Works on the album with productId: when it exists, its uploaded_uid and its pages'
     * uploaded_uid become an empty string and its photos lose their external ids; the caches are
     * invalidated either way.
     */
    override fun deleteSinglePrint(productId: Long) {
        getAlbumById(productId)?.run {
            // Reset the uploaded uids of the album and its pages, so the album and its photos get uploaded again
            contentResolver.update(ALBUMS, ContentValues().apply {
                // Rows whose uploaded_uid is null stay null, because of the IS NOT NULL condition
                // below.
                put("uploaded_uid", "")
            }, "_id==$productId AND uploaded_uid IS NOT NULL", null)
            contentResolver.update(PAGES, ContentValues().apply {
                put("uploaded_uid", "")
            }, "album_id==$productId AND uploaded_uid IS NOT NULL", null)
            // Clears the external ids in batches of 20, invalidating the caches after each batch.
            clearPhotoExternalIds(photos)
        }
        invalidateCaches()
    }

    /**
     * Applies the ladies print flag and option to every product in the order; when no ladies print
     * option exists, nothing is written.
     */
    override fun setAlbumFavorite(
        orderId: Long,
        ladiesPrint: Boolean
    ) {
        getOrderProductRefs(orderId).apply {
            // Checked once for the whole order, not once per product.
            val ladiesPrintOptionExists = hasLadiesPrintOption()
            forEach { (productId, productType) ->
                if (ladiesPrintOptionExists) {
                    setLadiesPrint(productId, productType, ladiesPrint)
                }
            }
        }
        invalidateCaches()
    }

    /**
     * Photos of one single print sorted by _id, giving a stable order; a null cursor gives an
     * empty list.
     */
    fun getSinglePrintPhotos(
        singlePrintId: Long
    ): List<Photo> {
        val photoQuery = contentResolver.query(
            PHOTOS, getPhotoColumns(), "single_print_id = $singlePrintId", null, "_id ASC"
        )
        return photoQuery?.use {
            it.mapToList { toPhoto() }
        } ?: mutableListOf()
    }

    /**
     * Looks up an order by its external id and attaches its items; a null cursor fails at !! with
     * a NullPointerException.
     */
    override fun getOrderByExternalId(externalId: Long): Order? {
        synchronized(accountLock) {
            synchronized(ordersLock) {
                contentResolver.query(
                    ORDERS, null, "orders.external_id = $externalId ", null, null
                ).use {
                    return if (it!!.moveToFirst()) it.toOrder() else null
                }
            }
        }
    }

    /**
     * Casts product to the class that matches productType, so a mismatched pair throws
     * ClassCastException; true when any order item references the product.
     */
    override fun isProductInCart(
        product: BaseProduct,
        productType: ProductType
    ): Boolean {
        val select = when (productType) {
            ProductType.ALBUM -> "album_id = ${(product as Album).id}"
            ProductType.SINGLE_PRINT -> "single_print_id = ${(product as SinglePrint).id}"
        }
        return resolver.query(ORDER_ITEMS, null, select, null, null, null)?.use {
            it.count > 0
        } ?: false
    }

    /**
     * Stores an album's uploaded_uid and invalidates the caches, on the IO dispatcher.
     */
    override suspend fun updateAlbumUploadedUid(
        productId: Long,
        uploadedUid: String
    ) = withContext(coroutineDispatcher) {
        contentResolver.update(ALBUMS, ContentValues().apply {
            put("uploaded_uid", uploadedUid)
        }, "_id==$productId", null)

        invalidateCaches()
    }

    /**
     * Photos of one album sorted by _id; saveAlbum reads them back right after updatePhotos so
     * page metadata links to the rows just written.
     */
    fun getAlbumPhotos(
        albumId: Long
    ): List<Photo> {
        val photoQuery = contentResolver.query(
            PHOTOS, getPhotoColumns(), "album_id = $albumId", null, "_id ASC"
        )
        return photoQuery?.use {
            it.mapToList { toPhoto() }
        } ?: mutableListOf()
    }

    /**
     * Writes the order row, makes its item rows match order.orderItems, and returns the order read
     * back with its items; prices are not recalculated here.
     */
    override fun saveOrder(order: Order): Order {
        synchronized(accountLock) {
            synchronized(ordersLock) {
                // The values come from orderToValues with false as the second argument, unlike
                // createOrder, which passes true.
                contentResolver.update(ORDERS, orderToValues(order, false), "_id==${order.id}", null)
                contentResolver.query(
                    ORDERS, null, "_id==${order.id}", null, null
                ).use {
                    // Reading the id back confirms the row exists; a missing row makes orderId
                    // null and the !! below throws before any item is written.
                    val orderId = it?.takeIf { cursor -> cursor.count > 0 }?.apply { moveToFirst() }?.getLong(0)
                    updateOrderItems(contentResolver, orderId!!, order.orderItems)
                }

                // The returned order is read fresh, so it has the stored item rows and not the
                // objects that were passed in.
                return contentResolver.query(
                    ORDERS, null, "_id==${order.id}", null, null
                ).use {
                    it?.takeIf { cursor -> cursor.count > 0 }?.apply { moveToFirst() }?.toOrder()
                }!!
            }
        }
    }

    /**
     * Deletes the album's order item rows first, so no item is left pointing at a removed album,
     * and then the album row; the caches are invalidated only when the album row was actually
     * deleted.
     */
    override fun deleteAlbumById(albumId: Long): Boolean {
        contentResolver.delete(ORDER_ITEMS, "album_id==$albumId", null)
        return (contentResolver.delete(
            ALBUMS, "_id==$albumId", null
        ) > 0).also {
            if (it) invalidateCaches()
        }
    }

    /**
     * For an existing single print, clears the external ids and uploaded uids of the print and its
     * pages and clears its photos' external ids; the caches are invalidated either way.
     */
    override fun deleteUploadedPhotos(productId: Long) {
        getSinglePrintById(productId)?.run {
            contentResolver.update(SINGLE_PRINTS, ContentValues().apply {
                put("single_print_external_id", null as String?)
                put("uploaded_uid", null as String?)
            }, "_id==$productId", null)
            contentResolver.update(SP_PAGES, ContentValues().apply {
                put("single_print_page_external_id", null as String?)
                put("uploaded_uid", null as String?)
            }, "single_print_id = $productId", null)
            clearPhotoExternalIds(photos)
        }
        invalidateCaches()
    }

    /**
     * Writes a single print and its photos and pages, then reads it back, caches it and returns
     * it.
     */
    override fun saveSinglePrint(singlePrint: SinglePrint): SinglePrint {
        // Writes run under ordersLock; the read-back print is cached after the lock is released.
        return synchronized(ordersLock) {
            // The stored version is loaded before the insert, so photos and pages can be compared
            // with what was saved before.
            val prevSinglePrint: SinglePrint? = singlePrint.id?.let { getSinglePrintById(it) }
            // Both new and existing prints go through insert, and the returned uri is used for
            // every read that follows.
            val uri = contentResolver.insert(SINGLE_PRINTS, singlePrintToValues(singlePrint, false))!!
            contentResolver.query(
                uri, arrayOf(
                    "_id"
                ), null, null,
                null
            )?.use {
                it.moveToFirst()
                val singlePrintId = it.getLong(0)
                // Photos are written before pages because page metadata must match photos as now
                // stored, with their new row ids.
                updatePhotos(
                    contentResolver, singlePrintId, ProductType.SINGLE_PRINT, singlePrint.photos,
                    prevSinglePrint?.photos ?: emptyList()
                )
                // The photos passed here are read back from the provider, not taken from
                // singlePrint, so their ids are the current row ids.
                updateSinglePrintPages(
                    contentResolver, singlePrintId, singlePrint.pages,
                    getSinglePrintPhotos(singlePrintId), prevSinglePrint?.pages ?: emptyList()
                )
            }
            // A row that cannot be read back throws IllegalStateException, and nothing is cached.
            contentResolver.query(uri, null, null, null, null).use {
                if (it!!.moveToFirst()) it.toSinglePrint()
                else throw IllegalStateException("Failed to update Single Print")
            }
        }.let { cacheProduct(it) }
    }

    /**
     * Stores a single print's uploaded_uid and invalidates the caches, on the IO dispatcher.
     */
    override suspend fun updateSinglePrintUploadedUid(id: Long, uploadedUid: String) = withContext(coroutineDispatcher) {
        contentResolver.update(SINGLE_PRINTS, ContentValues().apply {
            put("uploaded_uid", uploadedUid)
        }, "_id==$id", null)
        invalidateCaches()
    }

    /**
     * Adds an item to the user's draft order, creating an empty DRAFT_CART order when the user has
     * none, writes its option links and returns the item read back from the provider.
     */
    override fun addOrderItem(
        orderItem: OrderItem,
        userId: Long
    ): OrderItem {
        synchronized(accountLock) {
            synchronized(ordersLock) {
                // The new order has zero amounts, the current time in both time fields, no items
                // and a fresh random UUID.
                val order = getPendingOrder(userId) ?: userId.let {
                    // Create an empty DRAFT_CART order
                    createOrder(
                        Order(
                            null, null, it, "", "", false, null, false, OrderStatus.DRAFT_CART,
                            BigDecimal.ZERO, BigDecimal.ZERO, null,
                            System.currentTimeMillis(), System.currentTimeMillis(), emptyList(),
                            BigDecimal.ZERO, BigDecimal.ZERO, 0, BigDecimal.ZERO, null,
                            UUID.randomUUID(), 0.0f, BigDecimal.ZERO
                        )
                    )
                }
                // The new item's row id comes from the uri the insert returns; a null uri throws.
                val orderItemId = contentResolver.insert(
                    ORDER_ITEMS,
                    orderItemToValues(
                        orderItem.copy(orderId = order.id!!), orderItem.product, true
                    )
                )!!.lastPathSegment!!.toLong()
                // Options are translated to link rows against the stored option table.
                val productOptions = queryProductOptions()
                contentResolver.bulkInsert(
                    PRODUCT_OPTION_LINKS, orderItem.productOption.toDbProductOptions(productOptions)
                        .map { option -> productOptionToValues(option, orderItemId) }
                        .toTypedArray()
                )
                // getOrderItem loads the product through the caches, so the returned item carries
                // the full product.
                return getOrderItem(orderItemId)
            }
        }
    }

    /**
     * Writes title onto the album row with productId.
     */
    override fun setProductTitle(
        productId: Long,
        title: String
    ) {
        contentResolver.update(ALBUMS, ContentValues().apply {
            put("title", title)
        }, "_id==$productId", null)
        invalidateCaches()
    }

    /**
     * For an existing album, clears its external id, its uploaded_uid and its pages' uploaded_uid
     * to null, and clears its photos' external ids; the caches are invalidated either way.
     */
    override fun deleteOrderItems(productId: Long) {
        getAlbumById(productId)?.run {
            contentResolver.update(ALBUMS, ContentValues().apply {
                put("album_external_id", null as String?)
                put("uploaded_uid", null as String?)
            }, "_id==$productId", null)
            contentResolver.update(PAGES, ContentValues().apply {
                put("uploaded_uid", null as String?)
            }, "album_id==$productId", null)
            clearPhotoExternalIds(photos)
        }
        invalidateCaches()
    }

    /**
     * Returns the user's first order in a draft status, with its items and freshly calculated
     * prices, or null; a null cursor throws.
     */
    override fun getPendingOrder(userId: Long): Order? {
        synchronized(accountLock) {
            synchronized(ordersLock) {
                contentResolver.query(
                    ORDERS, null, "orders.user_id = $userId " +
                            " AND orders.status  in ($CONCATENATED_DRAFT_ORDER_STATUS_LIST)",
                    null, null
                ).use {
                    return if (it!!.moveToFirst()) {
                        val partialOrder = it.toOrderFromCursor()
                        val items = getCartItems(partialOrder.id!!)

                        // Only this pending lookup recalculates prices; getOrderById and getOrders
                        // return the stored ones.
                        partialOrder.copy(orderItems = items).withCalculatedPrices()
                    } else {
                        null
                    }
                }
            }
        }
    }

    /**
     * The cache is used only if it is fully loaded for this user and the filter finds at least one album. An empty
     * match falls through to a database query. A null itemCount returns all matches.
     */
    override fun getAlbumsInProgress(
        userId: Long,
        itemCount: Int?
    ): List<Album> {
        // A cached result is used only when productsCache belongs to this user, since only then
        // are the per-id maps complete for that user.
        synchronized(cacheLock) {
            // An empty filtered result falls through to the provider query below.
            if (productsCache?.first == userId) {
                albumCache.values.filter { it.userId == userId }
                    .filter { it.externalId == null }.run {
                        itemCount?.let { take(it) } ?: this
                    }.takeIf { it.isNotEmpty() }?.let { return it }
            }
        }
        // Albums read here are not placed in the caches.
        synchronized(accountLock) {
            val select = "albums.user_id = $userId AND album_external_id IS NULL"
            return contentResolver.query(
                ALBUMS, null, select, null, null
            )?.use {
                // itemCount is passed to mapToList to limit how many rows become albums.
                it.mapToList(itemCount) { toAlbum() }
            } ?: mutableListOf()
        }
    }

    /**
     * Loads one order item with its product and its options; the row must exist.
     */
    fun getOrderItem(orderItemId: Long): OrderItem {
        synchronized(accountLock) {
            synchronized(ordersLock) {
                val productOptions = queryProductOptions()
                val productOptionsHash = productOptions.associateBy { it.idExternal }
                return contentResolver.query(
                    ORDER_ITEMS, null, "order_items._id = $orderItemId",
                    null, null
                ).use {
                    // A null cursor fails here with IllegalArgumentException.
                    val cursor = requireNotNull(it)
                    // When the row is missing, reading columns below throws, because the cursor is
                    // not on a row.
                    cursor.moveToFirst()
                    val albumId: Long? = CursorUtils.getNullableLong(cursor, cursor.getColumnIndex("album_id"))
                    val singlePrintId: Long? =
                        CursorUtils.getNullableLong(cursor, cursor.getColumnIndex("single_print_id"))
                    // A product id that no longer has a row fails at !!.
                    val product: BaseProduct = when {
                        albumId != null -> getAlbumById(albumId)!!
                        singlePrintId != null -> getSinglePrintById(singlePrintId)!!
                        else -> throw IllegalArgumentException("Unsupported product")
                    }
                    // Option links are resolved against the option table keyed by external id.
                    cursor.toCartItem(
                        product,
                        getOrderItemProductOptions(orderItemId).toProductOptionSet(
                            productOptionsHash
                        )
                    )
                }
            }
        }
    }

    /**
     * Single print version of getAlbumById: a cache hit returns at once, and a loaded print is
     * cached only if no invalidation happened in between.
     */
    override fun getSinglePrintById(id: Long): SinglePrint? {
        val generation = synchronized(cacheLock) {
            singlePrintCache[id]?.let { return it }
            cacheGeneration
        }
        synchronized(ordersLock) {
            contentResolver.query(
                SINGLE_PRINTS, null, "single_prints._id = $id", null,
                null
            )?.use {
                return if (it.moveToFirst()) cacheProduct(it.toSinglePrint(), generation) else null
            }
        }
        return null
    }

    /**
     * Loads every item of an order with its product and options; an item whose product row is gone
     * fails at product!!.
     */
    fun getCartItems(
        orderId: Long
    ): List<OrderItem> {
        synchronized(accountLock) {
            synchronized(ordersLock) {
                // The option table is read once for the whole order, not once per item.
                val productOptions = queryProductOptions()
                val productOptionsHash = productOptions.associateBy { it.idExternal }
                val cartItems: MutableList<OrderItem> = mutableListOf()
                contentResolver.query(
                    ORDER_ITEMS, null, "order_items.order_id = $orderId",
                    null,
                    null
                )?.use { dbCursor ->
                    CursorUtils.forEachRow(dbCursor) {
                        val albumId = CursorUtils.getNullableLong(this, getColumnIndex("album_id"))
                        val singlePrintId = CursorUtils.getNullableLong(this, getColumnIndex("single_print_id"))
                        // The album id wins when a row carries both ids.
                        val product = when {
                            albumId != null -> getAlbumById(albumId)
                            singlePrintId != null -> getSinglePrintById(singlePrintId)
                            else -> null
                        }
                        val cartItemId = getLong(getColumnIndex(BaseColumns._ID))
                        cartItems.add(
                            dbCursor.toCartItem(
                                product!!,
                                getOrderItemProductOptions(
                                    cartItemId
                                ).toProductOptionSet(productOptionsHash)
                            )
                        )
                    }
                }
                // Items keep the cursor's row order.
                return cartItems.toList()
            }
        }
    }

    /**
     * Changes one order's status; the write and the invalidation run under cacheLock, and
     * invalidateCaches can take that lock again because JVM monitors are reentrant.
     */
    override fun updateOrderStatus(order: Order, status: OrderStatus) {
        synchronized(cacheLock) {
            contentResolver.update(ORDERS, ContentValues().apply {
                put("status", orderStatusToString(status))
            }, "_id==${order.id}", null)

            invalidateCaches()
        }
    }

    /**
     * For an existing single print, clears the uploaded_uid of the print and its pages and the
     * external ids of its photos, but keeps single_print_external_id, unlike deleteUploadedPhotos.
     */
    override fun resetSinglePrintUploadedUid(productId: Long) {
        getSinglePrintById(productId)?.run {
            contentResolver.update(SINGLE_PRINTS, ContentValues().apply {
                put("uploaded_uid", null as String?)
            }, "_id==$productId", null)
            contentResolver.update(SP_PAGES, ContentValues().apply {
                put("uploaded_uid", null as String?)
            }, "single_print_id = $productId", null)
            clearPhotoExternalIds(photos)
        }
        invalidateCaches()
    }

    /**
     * Same rules as getAlbumsInProgress for single prints: the cache is used only when complete
     * for this user and the filter finds something.
     */
    override fun getSinglePrintsInProgress(
        userId: Long,
        itemCount: Int?
    ): List<SinglePrint> {
        synchronized(cacheLock) {
            // With a null itemCount every match is returned.
            if (productsCache?.first == userId) singlePrintCache.values
                .filter { it.userId == userId }
                .filter { it.externalId == null }.run {
                    itemCount?.let { take(it) } ?: this
                }.takeIf { it.isNotEmpty() }?.let { return it }
        }
        // Prints read here are not placed in the caches.
        synchronized(accountLock) {
            val select =
                "single_prints.user_id = $userId AND single_print_external_id IS NULL"
            val cursor =
                contentResolver.query(SINGLE_PRINTS, null, select, null, null)
            return cursor?.use {
                it.mapToList(itemCount) { toSinglePrint() }
            } ?: mutableListOf()
        }
    }

    /**
     * Moves every album of oldAccountId to newAccountId and invalidates the caches; equal ids do
     * nothing.
     */
    fun updateAlbumUserId(oldAccountId: Long, newAccountId: Long) {
        if (oldAccountId != newAccountId) {
            contentResolver.update(ALBUMS, ContentValues().apply {
                put("user_id", newAccountId)
            }, "user_id=$oldAccountId", null)

            invalidateCaches()
        }
    }

    /**
     * Moves every single print of oldAccountId to newAccountId and invalidates the caches; equal
     * ids do nothing.
     */
    fun updateSinglePrintUserId(oldAccountId: Long, newAccountId: Long) {
        if (oldAccountId != newAccountId) {
            contentResolver.update(SINGLE_PRINTS, ContentValues().apply {
                put("user_id", newAccountId)
            }, "user_id=$oldAccountId", null)

            invalidateCaches()
        }
    }

    /**
     * Inserts the order row and returns it read back from the returned uri, without items; a
     * missing row fails at !!.
     */
    override fun createOrder(order: Order): Order {
        val uri = resolver.insert(ORDERS, orderToValues(order, true))!!
        return resolver.query(uri, null, null, null, null).use {
            it?.takeIf { cursor -> cursor.count > 0 }?.apply {
                moveToFirst()
            }?.toOrderFromCursor()
        }!!
    }

    /**
     * Counts the user's orders that are past the draft statuses; a null cursor counts as 0.
     */
    override fun getUnsyncedOrderCount(userId: Long): Int {
        val selection = "orders.user_id = $userId AND orders.status NOT IN ($CONCATENATED_DRAFT_ORDER_STATUS_LIST)"
        return contentResolver.query(ORDERS, null, selection, null, null).use { it?.count } ?: 0
    }

    /**
     * Album version of saveSinglePrint, under accountLock; updateExternalIds is passed to
     * albumToValues.
     */
    override fun saveAlbum(album: Album, updateExternalIds: Boolean): Album {
        return synchronized(accountLock) {
            // The validated copy shadows the parameter, so every later step uses it.
            val album: Album = PhotoMetadataHelper.validateAlbum(album)
            // The stored version is read before the insert so photos and pages can be compared
            // with it.
            val prevAlbum: Album? = album.id?.let { getAlbumById(it) }
            // Both new and existing albums go through insert, and the returned uri drives every
            // later read.
            val uri = contentResolver.insert(ALBUMS, albumToValues(album, updateExternalIds))!!
            contentResolver.query(
                uri, arrayOf(
                    "_id"
                ), null, null, null
            )?.use {
                it.moveToFirst()
                val albumId = it.getLong(0)
                // Photos go first, so insertAlbumPages links page metadata to the photo rows just
                // written.
                updatePhotos(
                    contentResolver, albumId, ProductType.ALBUM, album.photos,
                    prevAlbum?.photos
                        ?: emptyList<Photo>()
                )
                // Photos are read back from the provider, so their ids are the new row ids.
                insertAlbumPages(
                    contentResolver, albumId, album.pages, getAlbumPhotos(albumId),
                    prevAlbum?.pages ?: emptyList()
                )
            }
            // An album that cannot be read back throws IllegalStateException, and nothing is
            // cached.
            contentResolver.query(uri, null, null, null, null).use {
                if (it!!.moveToFirst()) it.toAlbum()
                else throw IllegalStateException("Failed to update album")
            }
        }.let { cacheProduct(it) }
    }

    /**
     * Public entry for every write path; callers may already hold accountLock, ordersLock or
     * cacheLock.
     */
    fun invalidateCaches() {
        synchronized(cacheLock) {
            // Moving the generation on makes every load already in flight skip storing its result.
            cacheGeneration++
            singlePrintCache.clear()
            albumCache.clear()
            productsCache = null
        }

        // Reload the products so that the caches get filled again
        disposable?.dispose()
        // The reload is subscribed on an IO thread, so this call returns before the caches are
        // filled; failures are only logged, and the caches then stay empty until the next
        // invalidation.
        disposable = ordersObservable.subscribe(Consumer<Unit> { },
            Consumer<Throwable> { t: Throwable ->
            logger.error(
                t,
                "An error happened"
            )
        })
    }

    /**
     * Looks up an order by row id with its items, without recalculating prices; a null cursor
     * throws.
     */
    override fun getOrderById(id: Long): Order? {
        synchronized(accountLock) {
            synchronized(ordersLock) {
                contentResolver.query(
                    ORDERS, null, "orders._id = $id ", null, null
                ).use {
                    return if (it!!.moveToFirst()) it.toOrder() else null
                }
            }
        }
    }

    /**
     * Each branch looks the product up twice; the second lookup is normally served by the cache
     * the first one filled.
     */
    override fun getProductByIdAndType(productId: Long, type: ProductType): BaseProduct? = when (type) {
        ProductType.ALBUM ->
            if (getAlbumById(productId) != null) getAlbumById(productId) as BaseProduct else null
        ProductType.SINGLE_PRINT ->
            if (getSinglePrintById(productId) != null) getSinglePrintById(productId) as BaseProduct else null
    }

    /**
     * Finds an album by its album_external_id, always asking the provider first, and caches the
     * result under the generation read before the query.
     */
    override fun getAlbumByName(albumExternalId: String): Album? {
        // Taken before accountLock, so a write that waited for the lock and then invalidated makes
        // the read album go uncached.
        val generation = synchronized(cacheLock) { cacheGeneration }
        synchronized(accountLock) {
            contentResolver.query(
                ALBUMS, null, "albums.album_external_id = $albumExternalId", null,
                null
            )?.use { cursor ->
                return if (cursor.moveToFirst()) {
                    cacheProduct(cursor.toAlbum(), generation)
                } else {
                    null
                }
            }
        }
        return null
    }

    /**
     * Returns the cached list for the user when present; otherwise reads all of the user's albums
     * and single prints but does not store them, since the background reload is what fills
     * productsCache.
     */
    override fun getProductsForOrder(userId: Long): List<BaseProduct> {
        // The cached list may be returned directly, so callers must not change it.
        return getCachedProducts(userId) ?: run {
            synchronized(accountLock) {
                synchronized(ordersLock) {
                    val albums: List<BaseProduct> = contentResolver.query(
                        ALBUMS, null, "albums.user_id = $userId", null,
                        null
                    ).use { it.mapToList { toAlbum() } }
                    val singlePrints: List<BaseProduct> = contentResolver.query(
                        SINGLE_PRINTS, null, "single_prints.user_id = $userId",
                        null, null
                    ).use { it.mapToList { toSinglePrint() } }
                    // Albums come first, then single prints.
                    albums + singlePrints
                }
            }
        }
    }

    /**
     * Stores an album's album_external_id and invalidates the caches, on the IO dispatcher.
     */
    override suspend fun updateAlbumExternalId(albumId: Long, externalId: Long) = withContext(coroutineDispatcher) {
        contentResolver.update(ALBUMS, ContentValues().apply {
            put("album_external_id", externalId)
        }, "_id==$albumId", null)
        invalidateCaches()
    }

    /**
     * Sets order statuses matched by external id in provider batches of 20; 45 pairs make three
     * batches, and a failing batch throws after the earlier batches were applied. The caches are
     * not invalidated here.
     */
    @Throws(OperationApplicationException::class, RemoteException::class)
    override fun updateOrderStatuses(
        orderStatuses: List<Pair<String, OrderStatus>>
    ) {
        ListUtils.partition(orderStatuses, 20).forEach { chunkedStatuses ->
            val ops: ArrayList<ContentProviderOperation> = ArrayList()
            chunkedStatuses.forEach { (id, status) ->
                val operation = ContentProviderOperation.newUpdate(ORDERS)
                // The external id is bound as an argument; the status strings are written into the
                // selection. When the new status is not NEW, the quoted comparison is false and
                // the last condition never blocks the update.
                ops.add(
                    operation.withSelection(
                        // Draft orders are never updated, and a failed payment is not moved back to NEW
                        "external_id = ? " +
                                "AND orders.status NOT IN " +
                                "($CONCATENATED_DRAFT_ORDER_STATUS_LIST) " +
                                "AND NOT (" + "'${orderStatusToString(status)}' = '" +
                                orderStatusToString(
                                    OrderStatus.NEW
                                ) + "' AND orders.status " +
                                "in ('${
                                    orderStatusToString(
                                        OrderStatus.PAYMENT_FAILED
                                    )
                                }', '" +
                                "${
                                    orderStatusToString(
                                        OrderStatus.ORDER_ALREADY_PAID_FAILED
                                    )
                                }'))",
                        arrayOf(id)
                    ).withValue("status", orderStatusToString(status))
                        .build()
                )
            }
            // Each batch is applied separately.
            contentResolver.applyBatch("com.galtedor.provider", ops)
        }
    }

    /**
     * Stores an order's external id and invalidates the caches, on the IO dispatcher, holding
     * accountLock then ordersLock.
     */
    override suspend fun setOrderExternalId(
        order: Order,
        externalId: String
    ) = withContext(coroutineDispatcher) {
        synchronized(accountLock) {
            synchronized(ordersLock) {
                contentResolver.update(
                    ORDERS,
                    ContentValues().apply { put("external_id", externalId) },
                    "_id==${order.id}", null
                )
                invalidateCaches()
            }
        }
    }

    /**
     * Writes the upload phase to the upload rows of the product, selected by album or single print
     * id, under cacheLock.
     */
    override fun setUploadPhase(
        uploadPhase: ProductUploadPhase,
        productId: Long,
        type: ProductType
    ) {
        // cacheLock is held across the write and the invalidation, so no cache read can run
        // between them.
        synchronized(cacheLock) {
            val selection = when (type) {
                ProductType.ALBUM -> "album_id==$productId"
                ProductType.SINGLE_PRINT -> "single_print_id==$productId"
            }
            val updateValues = ContentValues().apply {
                put("upload_phase", productUploadPhaseToString(uploadPhase))
            }
            contentResolver.update(UPLOADS, updateValues, selection, null)
            invalidateCaches()
        }
    }

    /**
     * Stores a single print's external id and invalidates the caches, on the IO dispatcher.
     */
    override suspend fun updateSinglePrintExternalId(singlePrintId: Long, externalId: Long) = withContext(coroutineDispatcher) {
        contentResolver.update(SINGLE_PRINTS, ContentValues().apply {
            put("single_print_external_id", externalId)
        }, "_id==$singlePrintId", null)

        invalidateCaches()
    }

    /**
     * Treats orderId as a single print id: deletes that print's order item rows, then the print
     * row, and invalidates the caches only when the print row was deleted.
     */
    override fun isAlbumFavorite(orderId: Long): Boolean {
        contentResolver.delete(ORDER_ITEMS, "single_print_id==$orderId", null)
        return (contentResolver.delete(
            SINGLE_PRINTS, "_id==$orderId", null
        ) > 0).also {
            if (it) invalidateCaches()
        }
    }

    /**
     * Updates a page's uploaded_uid only when the page belongs to the given album.
     */
    override suspend fun updateAlbumPageUploadedUid(albumId: Long, id: Long, uploadedUid: String) = withContext(coroutineDispatcher) {
        contentResolver.update(
            PAGES, ContentValues().apply {
                put("uploaded_uid", uploadedUid)
            }, "album_id==$albumId AND _id==$id",
            null
        )
        invalidateCaches()
    }

    /**
     * Returns the user's orders with their items, sorted by row id; draft orders are left out
     * unless ignoreStatus is true. Prices are the stored ones.
     */
    override fun getOrders(
        userId: Long,
        ignoreStatus: Boolean
    ): List<Order> {
        synchronized(accountLock) {
            synchronized(ordersLock) {
                // For example, with ignoreStatus false, user 3 gives orders.user_id = 3 AND
                // orders.status NOT IN followed by the draft status list.
                val whereClause =
                    ("orders.user_id = $userId" +
                            if (!ignoreStatus)
                                " AND orders.status NOT IN (" +
                                        CONCATENATED_DRAFT_ORDER_STATUS_LIST + ")" else "")
                val orders =
                    contentResolver.query(ORDERS, null, whereClause, null, null).use {
                        it.mapToList {
                            val partialOrder = toOrderFromCursor()
                            val orderId = partialOrder.id!!
                            partialOrder.copy(orderItems = getCartItems(orderId))
                        }
                    }
                // Sorting by id puts the oldest rows first, whatever order the provider returned
                // them in.
                return orders.sortedWith(compareBy { it.id })
            }
        }
    }

    /**
     * Reads every photo row of every product and user; a null cursor gives an empty list.
     */
    override fun getAllPhotos(): List<Photo> {
        synchronized(accountLock) {
            synchronized(ordersLock) {
                return contentResolver.query(
                    PHOTOS, getPhotoColumns(), null, null, null
                )?.use {
                    CursorUtils.mapToList(it) { toPhoto() }
                } ?: mutableListOf()
            }
        }
    }

    /**
     * Uses the first order item holding the product; null when the product is in no order.
     */
    override fun getOrderByProduct(productId: Long, type: ProductType): Order? =
        getProductOrderId(productId, type)?.let { getOrderById(it) }

    /**
     * Counts the items of the user's first draft order; 0 when there is no draft order.
     */
    override fun getProductCount(userId: Long): Int = getOrderIdByUser(userId)?.let { getOrderItemCount(it) } ?: 0

    /**
     * For a product in an order, the flag is applied to every product of that order; otherwise
     * only to this product, and only when the ladies print option exists.
     */
    override fun setProductFavorite(productId: Long, productType: ProductType, ladiesPrint: Boolean) {
        val orderId = getProductOrderId(productId, productType)
        if (orderId != null) {
            setAlbumFavorite(orderId, ladiesPrint)
        } else if (hasLadiesPrintOption()) {
            // hasLadiesPrintOption is checked here for products outside any order, while
            // setAlbumFavorite checks it itself.
            setLadiesPrint(productId, productType, ladiesPrint)
        }
    }

    /**
     * The draft status list is shared by every query that includes or excludes draft orders.
     */
    companion object {
        /**
         * Every order in one of these four statuses counts as a draft; getPendingOrder and
         * getOrderIdByUser look only at these, and updateOrderStatuses never changes them.
         */
        private val draftOrderStatuses = listOf(
            OrderStatus.DRAFT_CART, OrderStatus.DRAFT_ADDRESS, OrderStatus.DRAFT_REVIEW,
            OrderStatus.DRAFT_PAYMENT
        )
        /**
         * Each status string is quoted and the results are joined with commas, so the text can go
         * straight into an SQL IN list.
         */
        private val CONCATENATED_DRAFT_ORDER_STATUS_LIST = draftOrderStatuses.joinToString(",") {
            "'" + orderStatusToString(it) + "'"
        }
    }
}

/*
 * Defines a thumbnail cache: three builders turn product, page and cover details into string keys,
 * and putBitmap, getBitmap, removeStaleThumbnails and clear store, read, prune and empty bitmaps
 * under those keys. getBitmap and removeStaleThumbnails are marked @WorkerThread, so callers must
 * run them off the main thread.
 */
package com.galtedor.device.cache

import android.graphics.Bitmap
import androidx.annotation.WorkerThread
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.product.CoverInfo
import com.galtedor.domain.model.product.ProductPage
import com.galtedor.domain.model.product.TwoProductPages

interface ProductThumbnailCache {
    fun buildSingleKey(
        productId: Long,
        productType: Long,
        productFormat: Long,
        menuType: Int,
        lowResolution: Boolean,
        page: ProductPage
    ): String

    fun buildAlbumKey(
        memberId: Long,
        batchId: Long,
        productId: Long,
        whiteId: Long,
        cover: CoverInfo,
        batchSize: Int,
        lowResolution: Boolean,
        page: TwoProductPages
    ): String

    fun buildCoverKey(product: BaseProduct, batchSize: Int, lowResolution: Boolean): String

    /**
     * writeToDisk is true when a caller leaves it out.
     */
    fun putBitmap(key: String, bitmap: Bitmap, writeToDisk: Boolean = true)

    @WorkerThread
    fun getBitmap(key: String): Bitmap?

    @WorkerThread
    fun removeStaleThumbnails(products: List<BaseProduct>)

    fun clear()
}

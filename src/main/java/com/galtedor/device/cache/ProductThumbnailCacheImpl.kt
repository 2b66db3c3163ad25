/*
 * Keeps product thumbnails in two BitmapCache tiers, one for memory and one for disk, under
 * colon-joined keys. putBitmap writes to memory at once, then in a runOnBackground block
 * optionally writes to disk and prunes old cover keys there, while getBitmap reads only the disk
 * tier. removeStaleThumbnails builds "<type>:<id>" prefixes from the given products and prunes the
 * disk tier and then the memory tier. Each pass drops keys without a colon, then keys whose
 * product is not listed, then older cover keys of the same product.
 */
package com.galtedor.device.cache

import android.graphics.Bitmap
import androidx.annotation.WorkerThread
import com.galtedor.core.log.LogManager
import com.galtedor.device.extensions.runOnBackground
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.productType
import com.galtedor.domain.model.product.CoverInfo
import com.galtedor.domain.model.product.ProductPage
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.product.TwoProductPages
import com.galtedor.services.images.BitmapCache

class ProductThumbnailCacheImpl(
    private val memoryCache: BitmapCache,
    private val diskCache: BitmapCache
) : ProductThumbnailCache {

    private val logger = LogManager.instance.TagLogger(ProductThumbnailCacheImpl::class.java.simpleName)

    override fun buildSingleKey(
            productId: Long,
            productType: Long,
            productFormat: Long,
            menuType: Int,
            lowResolution: Boolean,
            page: ProductPage
    ): String {
        // The mark keeps low- and full-resolution thumbnails of the same page under different
        // keys.
        val lowResolutionMark = getLowResolutionMark(lowResolution)

        // Yields e.g. "<type name>:12:3:4:800x600:1:low_resolution_mark_off:<uid>".
        return listOf(
                ProductType.SINGLE_PRINT.name,
                productId,
                productType,
                productFormat,
                "${page.width}x${page.height}",
                menuType,
                lowResolutionMark,
                page.uid
        ).joinToString(":")
    }

    override fun buildAlbumKey(
            memberId: Long,
            productTypeId: Long,
            formatId: Long,
            menuTypeId: Long,
            cover: CoverInfo,
            batchSize: Int,
            lowResolution: Boolean,
            page: TwoProductPages
    ): String {
        val lowResolutionMark = getLowResolutionMark(lowResolution)
        // The widths of both pages are added, and a missing right page adds 0, so 500 and 500 give
        // 1000 while a lone left page gives 500.
        val width = page.leftProductPage.width + (page.rightProductPage?.width ?: 0)
        val height = page.leftProductPage.height + (page.rightProductPage?.height ?: 0)
        // Hex with no padding, so a color of 255 becomes "ff".
        val coverColor = cover.coverColor.toString(16)


        return listOf(
                ProductType.ALBUM.name,
                memberId,
                productTypeId,
                formatId,
                menuTypeId,
                cover.coverType.name,
                coverColor,
                width,
                height,
                batchSize,
                lowResolutionMark,
                page.uid
        ).joinToString(":")
    }

    override fun buildCoverKey(product: BaseProduct, batchSize: Int, lowResolution: Boolean): String {
        // Gives e.g. "cover:A:42"; these first three segments are the group that
        // removeOutdatedProjectThumbnails compares.
        val typeId = String.format("cover:%s:%d", product.productType, product.id)
        val lowResolutionMark = getLowResolutionMark(lowResolution)

        // lastEdited is the last segment, parsed as the edit time, so a newer edit yields a new
        // key and the older cover key becomes prunable.
        return listOf(
                typeId,
                batchSize,
                lowResolutionMark,
                product.lastEdited
        ).joinToString(":")
    }

    override fun putBitmap(key: String, bitmap: Bitmap, writeToDisk: Boolean) {
        memoryCache.put(key, bitmap)
        runOnBackground {
            if (writeToDisk) diskCache.put(key, bitmap)
            // Runs even when writeToDisk is false, and prunes only cover groups among all current
            // disk keys.
            removeOutdatedProjectThumbnails(diskCache.keys(), diskCache, true)
        }
    }

    /**
     * The memory tier is not consulted here; the result is null-typed when the key is absent.
     */
    override fun getBitmap(key: String): Bitmap? {
        return diskCache.get(key)
    }

    override fun clear() {
        memoryCache.clear()
        diskCache.clear()
    }

    /**
     * All three steps share one key snapshot read at the start.
     */
    private fun pruneCache(validKeys: List<String>, cache: BitmapCache) {
        val keys = cache.keys()
        removeMalformedKeys(keys, cache)
        removeUnlistedKeys(keys, validKeys, cache)
        removeOutdatedProjectThumbnails(keys, cache, true)
    }

    private fun removeUnlistedKeys(keys: Set<String>, listedPrefixes: List<String>, cache: BitmapCache) {
        val keysToDelete = arrayListOf<String>()
        for (key in keys) {
            // Stripping "cover:" lets "cover:A:42:..." match the listed prefix "A:42" like other
            // keys.
            val prefix = key.removePrefix("cover:")
            // The trailing colon stops prefix "A:4" from matching "A:42:...". With an empty list
            // nothing is listed, so every key is removed.
            val isListed = listedPrefixes.any { prefix.startsWith("$it:") }
            if (!isListed) keysToDelete.add(key)
        }
        keysToDelete.forEach { cache.remove(it) }
    }

    private fun removeOutdatedProjectThumbnails(keys: Set<String>, cache: BitmapCache, coverOnly: Boolean) {
        // Keys group by their first three segments, e.g. "cover:A:42"; keys with two or fewer
        // segments fall into the "" group. With coverOnly only groups containing "cover" are kept,
        // otherwise every non-empty group.
        val keysBySegment = keys.groupBy {
            val segments = it.split(":")
            if (segments.size > 2) "${segments[0]}:${segments[1]}:${segments[2]}" else ""
        }.filter { (segment, keys) ->
            if (coverOnly) segment.contains("cover") else segment.isNotEmpty()
        }

        // Within each group keep only the newest key (last segment is the edit time)
        val toBeRemoved = keysBySegment.flatMap { pages ->
            val removedKeys = pages.value.asSequence()
                .map {
                    // A last segment ending in ".tmp" or one that does not parse becomes -1, so it
                    // sorts last and is removed whenever the group has another time.
                    val productDate = try {
                        val segments = it.split(":")
                        val productLastEdit = segments.last()
                        val isEmpty = productLastEdit.endsWith(".tmp")
                        if (isEmpty) -1L else productLastEdit.toLong()
                    } catch (e: NumberFormatException) {
                        logger.warning("Key not valid, key= %s, value=%s", pages.key, it)
                        -1L
                    }
                    productDate to it
                }
                .distinctBy { (productDate, _) -> productDate }
                .sortedWith(DescendingPairComparator())
                .drop(1)
                .map { pair -> pair.second }
                .toList()

            removedKeys
        }

        // Removal waits until every group is scanned.
        toBeRemoved.forEach { cache.remove(it) }
    }

    private fun removeMalformedKeys(keys: Set<String>, cache: BitmapCache) {
        val keysToDelete = arrayListOf<String>()
        for (file in keys) {
            val segments = file.split(":")
            // Fewer than two segments means the key has no colon at all.
            val malformed = segments.size < 2
            if (malformed) keysToDelete.add(file)
        }
        keysToDelete.forEach { cache.remove(it) }
    }

    private fun getLowResolutionMark(lowResolution: Boolean) = if (lowResolution) "low_resolution_mark_on" else "low_resolution_mark_off"

    @WorkerThread
    override fun removeStaleThumbnails(products: List<BaseProduct>) {
        // Each entry is "<type>:<id>", matched as the leading segments of keys with cover: removed.
        val requiredKeys = products.map { product ->
            String.format("%s:%d", product.productType, product.id)
        }
        // Both tiers are pruned against the same prefix list.
        pruneCache(requiredKeys, diskCache)
        pruneCache(requiredKeys, memoryCache)
    }

    /**
     * Orders pairs by their first value from high to low, e.g. 300 before 100, and equal values
     * compare as 0.
     */
    private class DescendingPairComparator : Comparator<Pair<Long, String>> {
        override fun compare(p1: Pair<Long, String>, p2: Pair<Long, String>) = compareValues(p2.first, p1.first)
    }
}

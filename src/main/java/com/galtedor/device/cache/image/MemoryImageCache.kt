package com.galtedor.device.cache.image

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.util.LruCache
import com.galtedor.App
import com.galtedor.services.images.BitmapCache

/**
 * A memory cache for bitmaps.
 * - Determines a memory limit for the cache according to the memory available for the application.
 * - Use a LRU cache to keep data in memory.
 * - Add APIs to add bitmaps in cache, request bitmaps from the cache, remove them and clear the cache.
 */
internal class MemoryImageCache(ctx: Context, fraction: Float) : BitmapCache {

    /**
     * The size is computed once at insert, e.g. 1000x1000 ARGB_8888 gives 4000 row bytes * 1000 =
     * 4,000,000 bytes.
     */
    private data class BitmapAndSize(
        val bitmap: Bitmap,
        val allocationSize : Int = bitmap.rowBytes * bitmap.height
    )

    private class SizedLruCache(sizeHint: Int, maxSize: Int) : LruCache<String, BitmapAndSize>(maxSize) {
        /**
         * Entries are weighed in bytes, so maxSize is a byte budget.
         */
        override fun sizeOf(key: String, value: BitmapAndSize): Int {
            return value.allocationSize
        }
    }

    private val log = App.instance.logger.get("MemoryImageCacheImpl")
    private val cache: SizedLruCache
    init {
        val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // largeMemoryClass applies only when the manifest requests largeHeap.
        val memoryClass: Int = if ((ctx.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0) am.largeMemoryClass else am.memoryClass
        // memoryClass is in megabytes; e.g. 256 MB * 0.125 = 33,554,432 bytes.
        val availableBytes = (1024L * 1024L * memoryClass * fraction).toInt() // memory in bytes

        cache = SizedLruCache(availableBytes, availableBytes)
    }

    override fun keys(): Set<String> {
        synchronized(this) {
            // snapshot() returns a copy, so the set does not change with later puts or evictions.
            return cache.snapshot().keys
        }
    }

    override fun put(key: String, bitmap: Bitmap) {
        log.debug("Put $key")
        synchronized(this) {
            cache.put(key, BitmapAndSize(bitmap))
        }
    }

    override fun clear() {
        log.debug("Clear")
            synchronized(this) {
                try {
                    cache.evictAll()
                } catch (e: Exception) {
                    log.warning(e, "Error cleaning the cache")
                }
            }
    }

    override fun get(key: String): Bitmap? {
        // Only the lookup holds the lock; logging happens outside it.
        val entry = synchronized(this) { cache.get(key)?.bitmap }
        log.debug("Request $key, contains value ${entry != null}")
        return entry
    }

    override fun remove(key: String) {
        log.debug("Remove $key")
        synchronized(this) {
            cache.remove(key)
        }
    }
}

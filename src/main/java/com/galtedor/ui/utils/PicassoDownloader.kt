/*
 * Builds the Picasso downloader as an OkHttp client with fixed timeouts. Its disk cache sits in
 * the app's picasso-cache folder, sized from the volume's total space and clamped to bounds. An
 * interceptor rewrites each response body, re-encoding EXIF-rotated images upright as PNG.
 */
package com.galtedor.ui.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.os.StatFs
import com.galtedor.core.log.Logger
import com.galtedor.core.log.LogManager
import com.galtedor.core.utils.ImageUtils
import com.squareup.picasso.Downloader
import com.squareup.picasso.OkHttp3Downloader
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.TimeUnit

object PicassoDownloader {

    // Logger instance
    private val log: Logger = LogManager.instance.get("PicassoDownloader")

    /*
    * Returns max of 2 % of space but between min max
    * */
    private fun calculateCacheSize(file: File, min: Long, max: Long): Long {
        var size: Long
        try {
            val stat = StatFs(file.absolutePath)
            // blockCount times blockSize is the volume's total size, not its free space, and
            // dividing by 50 gives 2 percent. For example, a 32 GiB volume gives about 655 MiB
            // before clamping.
            size = (stat.blockCount.toLong() * stat.blockSize) / 50
        } catch (ignore: IllegalArgumentException) {
            size = min
        }
        // Clamps the size into the range from min to max. If max is below min, min wins, because
        // the outer max is applied last.
        return Math.max(Math.min(size, max), min)
    }

    private fun createInterceptor(): Interceptor {
        return CacheInterceptor
    }

    // Returns folder for caching image download using okhttp
    private fun getCacheFolder(context: Context): File {
        val cacheFolder = File(context.applicationContext.cacheDir, "picasso-cache")
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs()
        }
        return cacheFolder
    }


    private fun getClient(context: Context, min: Long, max: Long): OkHttpClient {
        val cacheFolder = getCacheFolder(context)
        val cacheSize = calculateCacheSize(cacheFolder, min, max)
        return OkHttpClient.Builder()
            .connectTimeout(15000, TimeUnit.MILLISECONDS)
            .readTimeout(20000, TimeUnit.MILLISECONDS)
            .writeTimeout(20000, TimeUnit.MILLISECONDS)
            .cache(Cache(cacheFolder, cacheSize))
        .addInterceptor(createInterceptor())
            .build()
    }

    private fun ByteArray.transformImage(): ByteArray? {
        try {
            val orientation = ImageUtils.readOrientation(this)
            // An orientation of 0 or ORIENTATION_NORMAL means the image is already upright, so
            // null is returned and the caller keeps the original bytes.
            if (orientation != 0 && ExifInterface.ORIENTATION_NORMAL != orientation) {
                var bitmap = BitmapFactory.decodeByteArray(this, 0, size, null)
                val stream = ByteArrayOutputStream()
                bitmap = ImageUtils.rotate(bitmap, orientation)
                // The rotated bitmap is re-encoded as PNG at quality 100, whatever the source
                // format was.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                return stream.toByteArray()
            }
        } catch (ex: Throwable) {
            log.error(ex, "Failed to process response")
        }
        return null
    }


    fun createDownloader(context: Context, max: Long): Downloader {
        // The disk cache never falls below 5 MiB, and the caller supplies the ceiling.
        return OkHttp3Downloader(getClient(context, 5 * 1024 * 1024L, max))
    }

    // Replaces the response body with the orientation-corrected image when one was produced
    private object CacheInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val response = chain.proceed(chain.request())
            val body = response.body!!
            // bytes() reads the whole body into memory and consumes it. That is why a new body is
            // built in both branches, even when no rotation happened.
            val bytes = body.bytes()
            val processedBytes = with(PicassoDownloader) { bytes.transformImage() }
            return if (processedBytes != null) {
                val newBody: ResponseBody = ResponseBody.create(body.contentType(), processedBytes)
                response.newBuilder().body(newBody).build()
            } else {
                val newBody: ResponseBody = ResponseBody.create(body.contentType(), bytes)
                response.newBuilder().body(newBody).build()
            }
        }
    }
}

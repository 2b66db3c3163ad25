/*
 * Declares a Koin module of shared singletons for network and image input and output. It covers
 * the REST API client, a downloader with Dropbox, content and file handlers, and a Picasso
 * instance with sized memory and disk caches plus custom request handlers. It also holds a
 * disk-backed thumbnail cache and two separate bitmap memory caches. Definitions resolve their own
 * dependencies from the container, so each singleton is built on first request and then reused.
 * The named thumbnailMemoryCache and the unnamed BitmapCache are distinct bindings, and callers
 * pick one by qualifier.
 */
package com.galtedor.device.di

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import com.galtedor.services.images.BitmapCache
import com.galtedor.services.images.ThumbnailProvider
import com.galtedor.services.download.DownloadManager as Downloader
import com.galtedor.services.io.ImagePreloader
import com.galtedor.data.downloader.ContentDownloader
import com.galtedor.data.downloader.DownloadManager
import com.galtedor.data.downloader.DropboxDownloader
import com.galtedor.data.downloader.FileDownloader
import com.galtedor.data.rest.galtedor.GaltedorApi
import com.galtedor.data.rest.galtedor.GaltedorApiFactory
import com.galtedor.device.cache.ProductThumbnailCache
import com.galtedor.device.cache.ProductThumbnailCacheImpl
import com.galtedor.device.cache.image.BitmapUriLoader
import com.galtedor.device.cache.image.DiskImageCache
import com.galtedor.device.cache.image.MemoryImageCache
import com.galtedor.device.helpers.PicassoPreloader
import com.galtedor.domain.config.ApplicationConfig
import com.galtedor.ui.utils.DropboxRequestHandler
import com.galtedor.ui.utils.DropboxThumbnailRequestHandler
import com.galtedor.ui.utils.LayoutThumbnailRequestHandler
import com.galtedor.ui.utils.MediaStoreRequestHandler
import com.galtedor.ui.utils.PicassoDownloader
import com.galtedor.ui.utils.PicassoListenerDispatcher
import com.galtedor.ui.utils.session.SessionEvents
import com.galtedor.ui.utils.session.SessionNotifier
import com.squareup.picasso.LruCache
import com.squareup.picasso.Picasso
import java.io.File
import org.koin.core.qualifier.named
import org.koin.dsl.module

object IoDiModuleProvider {
    /**
     * Returns the object itself, so callers can reach the provider through a property.
     */
    val instance: IoDiModuleProvider get() = this

    /**
     * With override = false, a second definition of the same type and qualifier is an error rather
     * than a replacement. With createdAtStart = false, nothing is built until it is first
     * requested.
     */
    val module = module(override = false, createdAtStart = false) {
        single<GaltedorApi> {
            val apiUrlBase = get<ApplicationConfig>().galtedorApi.urlBase
            // The cast requires the bound SessionEvents to also be a SessionNotifier; otherwise
            // resolving GaltedorApi throws ClassCastException.
            val invalidSessionDetector = get<SessionEvents>() as SessionNotifier
            get<GaltedorApiFactory>().createApi(get(), apiUrlBase, invalidSessionDetector, get())
        }
        single<Downloader> {
            DownloadManager.Builder().apply {
                // Handlers are registered in the order Dropbox, content, then plain file.
                addHandler(DropboxDownloader(get()))
                addHandler(ContentDownloader(get()))
                addHandler(FileDownloader())
            }.build()
        }
        single<ImagePreloader> { PicassoPreloader(get()) }
        single<PicassoListenerDispatcher> { PicassoListenerDispatcher() }
        single<Picasso> {
            val app: Application = get()
            val activityManager = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // When the manifest requests a large heap, the larger memory class is used; both
            // values are in megabytes.
            val maxMemory: Int = if (app.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP != 0) {
                activityManager.largeMemoryClass
            } else {
                activityManager.memoryClass
            }
            // memory cache takes 15% of the memory class available to the app
            val cacheSize = 1024 * 1024L * maxMemory * 0.15f
            val builder = Picasso.Builder(get())
            builder.downloader(PicassoDownloader.createDownloader(get(), max = 100 * 1024 * 1024L)) // 100MiB
            // For example, a memory class of 256 gives 1024 * 1024 * 256 * 0.15, about 40,265,318
            // bytes, truncated by toInt().
            builder.memoryCache(LruCache(cacheSize.toInt()))
            // Picasso checks added handlers in insertion order before its built-in ones, so
            // DropboxThumbnailRequestHandler gets first claim on a request.
            builder.addRequestHandler(DropboxThumbnailRequestHandler(get()))
            builder.addRequestHandler(DropboxRequestHandler(get()))
            builder.addRequestHandler(LayoutThumbnailRequestHandler(get()))
            builder.addRequestHandler(MediaStoreRequestHandler(get()))
            // The cast requires the shared dispatcher bound above to implement Picasso.Listener,
            // so Picasso's callbacks reach that single instance.
            builder.listener(get<PicassoListenerDispatcher>() as Picasso.Listener)
            builder.build()
        }
        single<ProductThumbnailCache> {
            // The thumbnails folder under the app cache directory is created on first resolution
            // if it is missing, before DiskImageCache is built over it.
            val thumbnailsDir = File(get<Context>().cacheDir, "thumbnails")
            if (!thumbnailsDir.exists()) {
                thumbnailsDir.mkdirs()
            }
            val diskCache = DiskImageCache(thumbnailsDir)
            // The memory layer is the named thumbnailMemoryCache singleton, not the unnamed
            // BitmapCache, so thumbnails use their own cache instance.
            ProductThumbnailCacheImpl(get<BitmapCache>(named("thumbnailMemoryCache")), diskCache)
        }
        single<BitmapCache>(named("thumbnailMemoryCache")) {
            // Built with fraction 0.15, unlike the unnamed BitmapCache below, which uses 0.2.
            MemoryImageCache(get(), fraction = 0.15f)
        }
        single<ThumbnailProvider> { BitmapUriLoader(get()) }
        // A get<BitmapCache>() call without a qualifier resolves to this instance.
        single<BitmapCache> { MemoryImageCache(get(), fraction = 0.2f) }
    }
}

package com.galtedor.ui.screens.home.editor

import android.content.ComponentCallbacks
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.galtedor.AppDriver
import com.galtedor.R
import com.galtedor.backend.TestServer
import com.galtedor.domain.interactor.autofill.AutoFillAlbumInteractor
import com.galtedor.domain.interactor.autofill.AutoFillInteractor
import com.galtedor.domain.interactor.photos.DownloadAndProcessPhotosInteractor
import com.galtedor.domain.interactor.product.CreateProductInteractor
import com.galtedor.domain.interactor.product.album.AlbumLayoutInteractor
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.product.Product
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.ui.screens.home.HomeActivity
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.editor.album.AlbumEditorFragment
import com.galtedor.ui.screens.home.editor.album.AlbumEditorViewModel
import io.reactivex.Single
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.getKoin
import org.robolectric.RuntimeEnvironment

/**
 * Makes a project as the autofill screen does (the photos downloaded and processed, the product created, an album
 * autofilled, all through the app's own interactors from Koin) and opens it with the activity's
 * HomeRouter.showEditProduct, as the autofill screen does when it ends.
 */
object EditorProjects {
    private val koin get() = (RuntimeEnvironment.getApplication() as ComponentCallbacks).getKoin()

    private fun photos(count: Int): List<Photo> {
        val names = listOf("beach", "city", "forest", "sunset")
        val files = (0 until count).map { i ->
            val url = "${TestServer.backend.baseUrl()}/images/${names[i % names.size]}.jpg?$i"
            FileMetadata("instagram", url, url, "photo$i.jpg", false, 1000, 0, 0, "image/jpeg", url, null, null)
        }
        val result = koin.get<DownloadAndProcessPhotosInteractor>()
            .execute(DownloadAndProcessPhotosInteractor.DownloadAndProcessPhotosParams(files, true)).await()
        check(result.notDownloadedPhotos.isEmpty()) { "not downloaded: ${result.notDownloadedPhotos}" }
        return result.downloadedPhotos
    }

    fun createAlbum(photoCount: Int = 20): Long {
        val settings = koin.get<ProductSettingsRepository>().getAlbumSettings()
        val size = settings.albumSizes.first()
        val photos = photos(photoCount)
        val pages = runBlocking { koin.get<AutoFillInteractor>().runUsingContext(AutoFillInteractor.Params(size.id, photos.size)) }
        val product = Product(
            sizesId = size.id,
            coversId = settings.defaultCover?.albumCoverId ?: -1L,
            paperId = settings.defaultPaper?.albumPaperId ?: -1L,
            minPhoto = settings.minPhotos,
            width = size.width,
            height = size.height,
            subType = ProductSubType.Album,
            pages = pages
        )
        val created = koin.get<CreateProductInteractor>()
            .execute(CreateProductInteractor.CreateProductParams(product, photos)).await()
        val (album, layouts, _) = koin.get<AlbumLayoutInteractor>()
            .execute(AlbumLayoutInteractor.Params(created.productId)).await()
        koin.get<AutoFillAlbumInteractor>()
            .execute(AutoFillAlbumInteractor.AutoFillAlbumParams(album, layouts, true)).await()
        return created.productId
    }

    fun createSinglePrint(photoCount: Int = 3): Long {
        val settings = koin.get<ProductSettingsRepository>().getSinglePrintSettings()
        val size = settings.singlePrintSizes.first()
        val product = Product(
            sizesId = size.id,
            minPhoto = settings.minPhotos,
            width = size.width,
            height = size.height,
            subType = ProductSubType.SinglePrint.Photo,
            pages = photoCount
        )
        return koin.get<CreateProductInteractor>()
            .execute(CreateProductInteractor.CreateProductParams(product, photos(photoCount))).await().productId
    }

    /** Waits for the result while the main looper runs, as some of the work posts to it. */
    private fun <T : Any> Single<T>.await(): T {
        var result: T? = null
        var error: Throwable? = null
        val subscription = subscribe({ result = it }, { error = it })
        try {
            AppDriver.awaitTrue("the app's work") { result != null || error != null }
        } finally {
            subscription.dispose()
        }
        error?.let { throw it }
        return result!!
    }

    fun singlePrint(id: Long) = koin.get<LocalProductsRepository>().getSinglePrintById(id)!!

    /**
     * The album editor's saves, heard from the time it is made. Back sets the editor finishing at once, so a test waits
     * for the last save to come back before it: one landing while the cover text is open would be taken for the
     * finishing save. Each save first shows the album asked for, then the saved copy.
     */
    class AlbumSaves(home: HomeActivity) {
        private val model = AppDriver.awaitFragment<AlbumEditorFragment>(home).let {
            ViewModelProvider(it.findNavController().getBackStackEntry(R.id.graph_album_editor))[AlbumEditorViewModel::class.java]
        }
        private val shown = model.productChanges.test()
        private val asked = model.productSaves.test()

        fun back() = asked.values().isNotEmpty() && shown.values().last() !== asked.values().last()
    }

    fun album(id: Long) = koin.get<LocalProductsRepository>().getAlbumById(id)!!

    inline fun <reified F : Fragment> open(home: HomeActivity, id: Long, type: ProductType): F {
        home.runOnUiThread { (home as HomeRouter).showEditProduct(id, type, true) }
        return AppDriver.awaitFragment(home)
    }
}

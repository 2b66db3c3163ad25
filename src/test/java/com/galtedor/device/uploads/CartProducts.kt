package com.galtedor.device.uploads

import android.net.Uri
import com.galtedor.Config
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.backend.TestServer
import com.galtedor.domain.config.ApplicationConfig
import com.galtedor.domain.interactor.cart.CartItemInteractor
import com.galtedor.domain.interactor.product.CreateProductInteractor
import com.galtedor.domain.interactor.product.album.AlbumLayoutInteractor
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.externalId
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.albums.ImageSource
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.productType
import com.galtedor.domain.model.uploads.ProductUploadInfo
import com.galtedor.domain.model.product.Product
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.price.PriceCalculator
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.domain.repository.galtedor.ProductUploadRepository
import com.galtedor.ui.model.product.ProductItem
import com.galtedor.ui.screens.home.editor.EditorProjects
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.io.File
import java.math.BigDecimal

/**
 * Makes products and puts them in the cart through the program's own classes, as the creation screens and the
 * review screens' "add to cart" do: the draft from the picked photos, then the cart item. Then follows their upload.
 */
object CartProducts : KoinComponent {

    private val images = listOf("beach.jpg", "city.jpg", "forest.jpg")

    /** Photos picked from the device: copies of the backend's shipped images where the app keeps its processed photos. */
    fun pickedPhotos(count: Int): List<Photo> = (0 until count).map { i ->
        val name = images[i % images.size]
        val file = File(File(Config.photoDirectory).apply { mkdirs() }, "picked_${System.nanoTime()}_$name")
        javaClass.getResourceAsStream("/com/galtedor/backend/images/$name")!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        val uri = Uri.fromFile(file).toString()
        Photo(
            id = null, externalId = null, width = 1600, height = 1200, localImgUri = uri, localPreviewImgUri = uri,
            remoteImgUri = "", imgSource = ImageSource.LOCAL, sourceAccessToken = null,
            origin = FileMetadata(
                type = "photo", id = file.path, path = file.path, name = file.name, isDir = false, size = file.length(),
                created = 0L, modified = 0L, mimeType = "image/jpeg", url = null, directoryInfo = null, mediaInfo = null,
            ),
            facesCenterX = null, facesCenterY = null, facesBoundingBoxLeft = null, facesBoundingBoxTop = null,
            facesBoundingBoxRight = null, facesBoundingBoxBottom = null,
        )
    }

    /** A photo print of the first photo size, one page a photo, in the cart. */
    fun photoPrintInCart(photoCount: Int): SinglePrint {
        val size = get<ProductSettingsRepository>().getSinglePrintSettings().singlePrintSizes
            .first { it.singlePrintType == ProductSubType.SinglePrint.Photo }
        val product = Product(
            sizesId = size.id, minPhoto = 1, width = size.width, height = size.height,
            subType = ProductSubType.SinglePrint.Photo, pages = photoCount,
        )
        val created = get<CreateProductInteractor>()
            .execute(CreateProductInteractor.CreateProductParams(product, pickedPhotos(photoCount))).blockingGet()
        val print = created.productObject as SinglePrint
        return addToCart(print, runBlocking { get<PriceCalculator>().calculateSinglePrice(print) }) as SinglePrint
    }

    /** An album autofilled as the autofill screen fills it (EditorProjects), in the cart at its total price. */
    fun albumInCart(photoCount: Int): Album {
        val (album, layouts, _) = get<AlbumLayoutInteractor>()
            .execute(AlbumLayoutInteractor.Params(EditorProjects.createAlbum(photoCount))).blockingGet()
        val price = runBlocking { get<PriceCalculator>().calculateAlbumTotalPrice(album, layouts) }
        return addToCart(album, price) as Album
    }

    fun uploadInfo(product: BaseProduct): ProductUploadInfo? {
        val uploads = get<ProductUploadRepository>()
        return uploads.getUploadInfo(uploads.getUploadInfoBuilder().withProductItem(ProductItem(product.id!!, product.productType)))
    }

    fun stored(product: BaseProduct): BaseProduct =
        get<LocalProductsRepository>().getProductByIdAndType(product.id!!, product.productType)!!

    /** Waits until the product's upload is done (the server holds it and its upload row is gone); returns it as stored then. */
    fun awaitUploaded(product: BaseProduct): BaseProduct {
        awaitTrue("the upload of ${product.title}") { stored(product).externalId != null && uploadInfo(product) == null }
        return stored(product)
    }

    /** The object the stand-in's S3 bucket holds under [key], or null. */
    fun s3Object(key: String): ByteArray? =
        TestServer.backend.uploadedObject(get<ApplicationConfig>().awsS3.bucketId + "/" + key)

    private fun addToCart(product: BaseProduct, price: BigDecimal): BaseProduct {
        val (item, error) = get<CartItemInteractor>().execute(CartItemInteractor.CartItemParams(product, price)).blockingGet()
        check(error == null) { "not added to the cart: $error" }
        return item!!.product
    }
}

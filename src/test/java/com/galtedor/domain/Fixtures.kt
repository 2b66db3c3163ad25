/*
 * Builds domain objects with fixed values, so only ids, prices, quantities, names and the parts
 * under test vary. The builders nest: orderItem defaults to plainProduct, singlePrint makes its
 * pages from photoMetadata over the given photos, and album takes pages from albumPage, whose
 * layout ids the tests match against TestLayout ids.
 */
package com.galtedor.domain

import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.albums.AlbumPage
import com.galtedor.domain.model.albums.ImageSource
import com.galtedor.domain.model.common.Rect
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.common.Size
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.layout.LayoutType
import com.galtedor.domain.model.order.OrderItem
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.product.albumsettings.AlbumCoverInfo
import com.galtedor.domain.model.product.albumsettings.AlbumPaperInfo
import com.galtedor.domain.model.product.albumsettings.AlbumSizeInfo
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintPaperInfo
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSizeInfo
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.singleprints.SinglePrintPage
import java.math.BigDecimal

/**
 * Small builders for the domain objects the rule tests need; every value not under test is fixed.
 */
object Fixtures {

    /**
     * Parses the string exactly, so "12.50" keeps two decimal places; the tests compare amounts
     * with compareTo, so "33" and "33.00" count as equal.
     */
    fun money(value: String) = BigDecimal(value)

    /**
     * Only the id and price vary. The weight defaults to zero, isCanvas is 0 and the other flags
     * are 1.
     */
    fun option(id: Long, price: String, weight: String = "0") = ProductOptions(
        idExternal = id, name = "option $id", image = "", price = money(price), description = "",
        enabled = 1, weight = money(weight), isAlbum = 1, isSinglePrint = 1, isCanvas = 0,
    )

    fun plainProduct(id: Long) = BaseProduct(
        id = id, productSubType = ProductSubType.Album, lastEdited = 0L, isUploading = false,
        uploadedUid = null, ladiesPrint = false, title = "product $id",
    )

    /**
     * The product defaults to plainProduct with the item's own id, and every item is in order 1 in
     * USD. The tests treat price as the unit price: items (12.50, 3) and (2.00, 2) give 41.50.
     */
    fun orderItem(
        id: Long,
        price: String,
        quantity: Int,
        product: BaseProduct = plainProduct(id),
        options: Set<ProductOptions> = emptySet(),
    ) = OrderItem(
        id = id, quantity = quantity, orderId = 1L, productOption = options, product = product,
        price = money(price), currencyCode = "USD",
    )

    /**
     * Only the name varies. It makes the file URI used for both image fields and the origin path.
     */
    fun photo(name: String) = Photo(
        id = null, externalId = null, width = 3000, height = 2000, localImgUri = "file:///$name",
        localPreviewImgUri = "file:///$name", remoteImgUri = "", imgSource = ImageSource.LOCAL,
        sourceAccessToken = null,
        origin = FileMetadata(
            type = "photo", id = name, path = "/$name", name = name, isDir = false, size = 1L,
            created = 0L, modified = 0L, mimeType = "image/jpeg", url = null, directoryInfo = null,
            mediaInfo = null,
        ),
        facesCenterX = null, facesCenterY = null, facesBoundingBoxLeft = null, facesBoundingBoxTop = null,
        facesBoundingBoxRight = null, facesBoundingBoxBottom = null,
    )

    /**
     * Places the photo at the origin in a 100 by 100 box, with no rotation, filter or flip.
     */
    fun photoMetadata(photo: Photo, index: Int = 0) = PhotoMetadata(
        id = null, photo = photo, indexInPage = index, x = 0f, y = 0f, width = 100f, height = 100f,
        angle = 0, filterName = null, isFlipHorizontally = false,
    )

    fun printSize(id: Long, price: String, weight: String = "0") = SinglePrintSizeInfo(
        id = id, singlePrintType = ProductSubType.SinglePrint.Photo, image = "", previewImage = null,
        name = "size $id", description = null, width = 100, height = 150, price = money(price), suggest = 0,
        deleted = false, weight = money(weight),
    )

    /**
     * Each pair is a page's size and quantity, and the print takes the first page's size, so pages
     * must not be empty. Page i shows photos[i % photos.size], so photos must not be empty either.
     * Two pages over [b, a] show b and then a, and a third page would wrap back to b.
     */
    fun singlePrint(pages: List<Pair<SinglePrintSizeInfo, Int>>, photos: List<Photo>, ladiesPrint: Boolean = false) =
        SinglePrint(
            id = 5L, externalId = null, uploadedUid = null, userId = 1L, size = pages.first().first,
            paper = SinglePrintPaperInfo(1L, ProductSubType.SinglePrint.Photo, "matt", "", "", 0, false),
            ladiesPrint = ladiesPrint,
            pages = pages.mapIndexed { index, (size, quantity) ->
                SinglePrintPage(
                    id = index.toLong(), externalId = null, uploadedUid = null, index = index, sizeInfo = size,
                    isRotated = false, quantity = quantity, stickersMetadata = emptyList(),
                    textStickersMetadata = emptyList(),
                    photoMetadata = photoMetadata(photos[index % photos.size]),
                )
            },
            photos = photos, title = "prints", lastEdited = 0L, isUploading = false,
            singlePrintType = ProductSubType.SinglePrint.Photo,
        )

    /**
     * A layout whose single photo slot fills the page.
     */
    class TestLayout(id: Long, type: LayoutType) :
        Layout(id, "layout $id", id.toInt(), type, false, null, null, true) {
        // Capacity, view count and index set all describe the single slot 0 that hasPhoto accepts.
        override val capacity = 1
        override val photoViewsCount = 1
        override val photoIndexes = setOf(0)
        // On an 800 by 600 canvas this gives Rect(0, 0, 800, 600), and getPhotoSize gives 800 by
        // 600.
        override fun getPhotoRect(index: Int, canvasWidth: Int, canvasHeight: Int) = Rect(0, 0, canvasWidth, canvasHeight)
        override fun getPhotoSize(index: Int, canvasWidth: Int, canvasHeight: Int) = Size(canvasWidth, canvasHeight)
        override fun hasPhoto(index: Int) = index == 0
        override fun getFixedTextStickerRect(canvasWidth: Int, canvasHeight: Int): RectF? = null
    }

    /**
     * The page id equals its index. layoutId must name a layout the test passes in, because the
     * album counts and finds pages through those layouts.
     */
    fun albumPage(index: Int, layoutId: Long, photos: List<PhotoMetadata> = emptyList()) = AlbumPage(
        id = index.toLong(), uploadedUid = null, index = index, layoutExternalId = layoutId, backgroundColor = 0,
        stickersMetadata = emptyList(), textStickersMetadata = emptyList(), photoMetadatas = photos,
    )

    /**
     * Album 3 has a fixed size, cover and paper. Its photo list stays empty whatever the pages
     * hold.
     */
    fun album(pages: List<AlbumPage>) = Album(
        id = 3L, externalId = null, uploadedUid = null, userId = 1L,
        size = AlbumSizeInfo(1L, "", 200, 200, 0, money("20"), money("1.5"), "20x20", null, false, money("0.5"), money("0.01")),
        cover = AlbumCoverInfo(2L, "soft", "", "", 0, null, 0, false, 0, money("5"), money("0.1")),
        paper = AlbumPaperInfo(1L, "matt", "", "", null, 0, false),
        ladiesPrint = false, pages = pages, photos = emptyList(), title = "album", lastEdited = 0L,
        isUploading = false, isPriceIncreasingWarned = false, isAutoFillSuggested = false, internalPagesCount = 0,
    )
}

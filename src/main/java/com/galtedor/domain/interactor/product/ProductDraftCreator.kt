/*
 * Builds a new product draft inside one callable on the io scheduler. execute reads the user id,
 * branches on the product's subtype to createAlbum or createSinglePrint, saves the result, and
 * uses the saved id to schedule the reminder. The album path reads sizes, covers and papers from
 * productSettingsRepository and cover layouts from productSettingsRepository2, and
 * createCoverTextSticker adds the cover's title sticker. The single print path needs only the
 * single print settings and works out each page's rotation from its photo. Nothing is kept between
 * calls, so each subscription builds and saves a separate draft.
 */
package com.galtedor.domain.interactor.product

import android.graphics.Color
import com.galtedor.Config
import com.galtedor.account.Account
import com.galtedor.device.notification.NotificationScheduler
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.albums.AlbumPage
import com.galtedor.domain.model.common.Orientation
import com.galtedor.domain.model.common.SizeF
import com.galtedor.domain.model.common.toTextStickerPosition
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.photo.defaultMetadata
import com.galtedor.domain.model.photo.orientation
import com.galtedor.domain.model.product.Product
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.singleprints.SinglePrintPage
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.services.fonts.FontProvider
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Creates the draft of a new album or single print from the chosen size and paper (and cover) and
 * the imported photos, stores it for the signed-in user and schedules its reminder.
 *
 * An album gets its cover (both sides, indexes 0 and 1) and one empty page per requested page,
 * numbered from 2, all with the empty layouts the autofill also falls back to (47 for the cover, 1
 * for a page). A single print gets one page per photo, one copy each.
 */
class ProductDraftCreator(
    private val productSettingsRepository: ProductSettingsRepository,
    private val localProductsRepository: LocalProductsRepository,
    private val account: Account,
    private val fontProvider: FontProvider,
    private val defaultName: String,
    private val textMetrics: TextMetrics,
    private val productSettingsRepository2: ProductSettingsRepository,
    private val notificationScheduler: NotificationScheduler
) : CreateProductInteractor {

    /**
     * Nothing runs until subscription. Any exception thrown while building, saving or scheduling
     * fails the returned Single.
     */
    override fun execute(params: CreateProductInteractor.CreateProductParams): Single<CreateProductInteractor.CreateProductResult> =
        Single.fromCallable {
            // The signed-in user (a guest too) owns the draft; without one this throws.
            val userId = account.user!!.id!!
            val product = params.product
            // The when is an expression, so each subtype needs a branch. Album is matched by
            // equality and SinglePrint by type, because the single print branch passes the matched
            // subType on.
            val created: BaseProduct = when (val subType = product.subType) {
                ProductSubType.Album -> localProductsRepository.saveAlbum(createAlbum(product, params.photos, userId))
                is ProductSubType.SinglePrint ->
                    localProductsRepository.saveSinglePrint(createSinglePrint(product, subType, params.photos, userId))
            }
            // This is chosen from the class of the saved object, not from subType: an Album result
            // gives ALBUM, and anything else gives SINGLE_PRINT.
            val productType = if (created is Album) ProductType.ALBUM else ProductType.SINGLE_PRINT
            // The saved copy must carry its id. A null id throws here, after the save but before
            // any reminder is scheduled.
            val productId = created.id!!
            notificationScheduler.scheduleProductReminder(productId, productType)
            // Returns the requested product, the new id and the saved draft together.
            CreateProductInteractor.CreateProductResult(product, productId, created)
        }.subscribeOn(Schedulers.io())

    /**
     * Builds an unsaved album with pages + 1 AlbumPage entries, the cover first. For example,
     * pages = 3 gives indexes 0, 2, 3 and 4, with internalPagesCount 3.
     */
    private fun createAlbum(product: Product, photos: List<Photo>, userId: Long): Album {
        // Read by position: size, cover and paper ids, then the page count.
        val (_, sizeId, coverId, paperId, _, _, _, _, ladiesPrint, _, pages) = product
        val settings = productSettingsRepository.getAlbumSettings()
        // An unknown size id throws NoSuchElementException. An unknown cover or paper id falls
        // back to the settings' default, which must then be non-null.
        val size = settings.albumSizes.first { it.id == sizeId }
        val cover = settings.albumCoversList.firstOrNull { it.albumCoverId == coverId } ?: settings.defaultCover!!
        val paper = settings.albumPaperList.firstOrNull { it.albumPaperId == paperId } ?: settings.defaultPaper!!

        // Only layouts for this size and cover are candidates for the cover.
        val layouts = productSettingsRepository2.getLayouts(
            productSettingsRepository2.provider.coverLayout(size.id, cover.albumCoverId)
        )
        // Prefers the empty cover layout, then any layout. With no layouts this is null, so the
        // cover still gets id 47 below but no title sticker.
        val coverLayout = layouts.firstOrNull { it.id == EMPTY_COVER_LAYOUT_ID } ?: layouts.firstOrNull()

        // The cover page starts with the chosen cover's default color and has no photos or image
        // stickers.
        val coverPage = AlbumPage(
            id = null,
            uploadedUid = null,
            index = 0,
            layoutExternalId = coverLayout?.id ?: EMPTY_COVER_LAYOUT_ID,
            backgroundColor = cover.defaultColor,
            stickersMetadata = emptyList(),
            textStickersMetadata = listOfNotNull(coverLayout?.let { createCoverTextSticker(it, size.width, size.height) }),
            photoMetadatas = emptyList()
        )
        // The cover takes indexes 0 and 1, so the first page is 2.
        val albumPages = listOf(coverPage) + (0 until pages).map { i ->
            AlbumPage(
                id = null,
                uploadedUid = null,
                index = i + 2,
                layoutExternalId = EMPTY_PAGE_LAYOUT_ID,
                backgroundColor = -1,
                stickersMetadata = emptyList(),
                textStickersMetadata = emptyList(),
                photoMetadatas = emptyList()
            )
        }

        return Album(
            id = null,
            externalId = null,
            uploadedUid = null,
            userId = userId,
            size = size,
            cover = cover,
            paper = paper,
            ladiesPrint = ladiesPrint,
            pages = albumPages,
            photos = photos,
            title = "",
            lastEdited = System.currentTimeMillis(),
            isUploading = false,
            isPriceIncreasingWarned = false,
            isAutoFillSuggested = false,
            internalPagesCount = pages
        )
    }

    /**
     * The fixed title box of the cover, empty, with the first font sized so that the hint fits the
     * box. Null when the cover layout has no such box.
     */
    private fun createCoverTextSticker(layout: Layout, sizeWidth: Int, sizeHeight: Int): TextStickerMetadata? {
        // A double-page layout spans both sides, so a size 200 wide gives a cover 400 wide. The
        // same width is used for the rect and for its position.
        val coverPageWidth = if (layout.isDoublePage) sizeWidth * 2 else sizeWidth
        val rect = layout.getFixedTextStickerRect(coverPageWidth, sizeHeight) ?: return null
        // Takes the first font the provider lists; an empty list throws.
        val fontName = fontProvider.getFontNames().first()
        // defaultName is only measured here; the sticker itself gets empty text.
        val textSize = textMetrics.calculateFontSizeForTextBoxArea(
            defaultName,
            SizeF(rect.width, rect.height),
            fontName,
            Config.defaultTextSize
        )
        // The position is converted against the same width and height the rect was computed for,
        // so it matches the rect.
        return TextStickerMetadata.createFixedTextStickerMetadata(
            text = "",
            fontName = fontName,
            fontHeightPx = textSize,
            positionMetadata = rect.toTextStickerPosition(coverPageWidth, sizeHeight),
            pageId = null,
            color = Color.BLACK
        )
    }

    private fun createSinglePrint(
        product: Product,
        type: ProductSubType.SinglePrint,
        photos: List<Photo>,
        userId: Long
    ): SinglePrint {
        // Only size, paper and ladiesPrint are read; the cover id and page count play no part in a
        // single print.
        val (_, sizeId, _, paperId, _, _, _, _, ladiesPrint, _, _) = product
        val settings = productSettingsRepository.getSinglePrintSettings()
        // An unknown size id throws. An unknown paper id falls back to the first paper of this
        // single print type, which throws if there is none.
        val size = settings.singlePrintSizes.first { it.id == sizeId }
        val paper = settings.singlePrintPapers.firstOrNull { it.id == paperId }
            ?: settings.singlePrintPapers.first { it.singlePrintType == type }

        // For example, 150x100 is LANDSCAPE, 100x150 is PORTRAIT and 100x100 is SQUARE.
        val sizeOrientation = when {
            size.width > size.height -> Orientation.LANDSCAPE
            size.height > size.width -> Orientation.PORTRAIT
            else -> Orientation.SQUARE
        }
        // Page indexes follow photo order from 0, so an empty photo list gives a print with no
        // pages.
        val pages = photos.mapIndexed { index, photo ->
            // As in the editor: a square size never rotates; otherwise a page is rotated when the
            // photo's orientation differs from the size's.
            val rotated = sizeOrientation != Orientation.SQUARE && photo.orientation() != sizeOrientation
            // Each page holds one copy of one photo at index 0. On a rotated page the layout width
            // and height swap, so on a 150x100 size a portrait photo gets a 100x150 layout.
            SinglePrintPage(
                id = null,
                externalId = null,
                uploadedUid = null,
                index = index,
                sizeInfo = size,
                isRotated = rotated,
                quantity = 1,
                stickersMetadata = emptyList(),
                textStickersMetadata = emptyList(),
                photoMetadata = photo.defaultMetadata(
                    id = null,
                    indexInPage = 0,
                    angle = 0,
                    filterName = null,
                    isFlipHorizontally = false,
                    layoutWidth = if (rotated) size.height else size.width,
                    layoutHeight = if (rotated) size.width else size.height
                )
            )
        }

        // Keeps the full photo list next to the pages and records the single print type.
        return SinglePrint(
            id = null,
            externalId = null,
            uploadedUid = null,
            userId = userId,
            size = size,
            paper = paper,
            ladiesPrint = ladiesPrint,
            pages = pages,
            photos = photos,
            title = "",
            lastEdited = System.currentTimeMillis(),
            isUploading = false,
            singlePrintType = type
        )
    }

    private companion object {
        /**
         * Also written as the cover's layout id when the size and cover have no layouts.
         */
        const val EMPTY_COVER_LAYOUT_ID = 47L
        /**
         * Every new inner page starts with this layout.
         */
        const val EMPTY_PAGE_LAYOUT_ID = 1L
    }
}

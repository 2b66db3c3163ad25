/*
 * Provides editing operations on a SinglePrint and its pages, most taking the current print and
 * returning an edited copy for the caller to keep. Pages carry their own index field: addPhotos
 * and removePage pass the list through reindexPages so the indexes become 0..n-1 in list order,
 * while the other operations address a page by its list position and never renumber the remaining
 * pages. Text refitting in applySizeToPage and setTextStickerFont shares one TextMetrics resolved
 * lazily from Koin, and for it page sizes are converted to pixels at density 300.
 */
package com.galtedor.ui.screens.home.editor.singleprint

import androidx.annotation.CheckResult
import com.galtedor.data.repository.galtedor.product.toPixels
import com.galtedor.domain.model.common.Orientation
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.photo.defaultMetadata
import com.galtedor.domain.model.photo.orientation
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings
import com.galtedor.domain.model.product.singleprintsettings.orientation as singlePrintOrientation
import com.galtedor.domain.model.product.uid
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.singleprints.SinglePrintPage
import com.galtedor.domain.model.singleprints.mapTextStickers
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.model.sticker.changeFont
import com.galtedor.domain.model.sticker.fitTextSticker
import com.galtedor.domain.model.sticker.updateColor
import com.galtedor.domain.model.sticker.updatePositionWhenCanvasSizeIsChanged
import org.koin.core.component.KoinComponent

/**
 * Every editing function returns a new SinglePrint instead of mutating the input, and sets
 * lastEdited to the current time when something changes.
 */
object SinglePrintEditorHelper : KoinComponent {
    /**
     * Resolved from Koin only on first access and then cached; SYNCHRONIZED makes concurrent first
     * callers share a single lookup.
     */
    private val textMetricsLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<TextMetrics>()
    }
    
    /**
     * Read only when a non-fixed text sticker is refitted or a sticker's font changes, so other
     * edits never trigger the Koin lookup.
     */
    private val textMetrics: TextMetrics 
        get() = textMetricsLazy.value

    /**
     * Sorts pages by their stored index and renumbers them by position, copying only the pages
     * whose index changes; for stored indexes 2, 0, 5 the result holds 0, 1, 2, and the page that
     * had 0 is reused as is. The sort is stable, so pages that share an index keep their list
     * order.
     */
    @CheckResult
    private fun reindexPages(pages: List<SinglePrintPage>): List<SinglePrintPage> {
        // Orders by the index field; the cast holds because this comparator is only built for the
        // SinglePrintPage list below.
        class PageIndexComparator<T> : java.util.Comparator<T> {
            override fun compare(o1: T, o2: T): Int {
                return compareValues((o1 as SinglePrintPage).index, (o2 as SinglePrintPage).index)
            }
        }
        return pages
            .sortedWith(PageIndexComparator())
            .mapIndexed { newIndex, page ->
                if (newIndex != page.index) page.copy(index = newIndex)
                else page
            }
    }

    /**
     * Appends one page per photo after the existing pages, each sized to the print's own size, and
     * merges the photos into the print's photo list.
     */
    fun addPhotos(
        singlePrint: SinglePrint?,
        newPhotos: List<Photo>,
    ): SinglePrint? {
        // A null print or an empty photo list returns the input as is, with lastEdited unchanged.
        if (singlePrint == null || newPhotos.isEmpty()) {
            return singlePrint
        }

        // Renumbering first lets the new pages continue the sequence: existing indexes 0, 4, 7
        // become 0, 1, 2, so two new photos get indexes 3 and 4.
        val reindexedPages = reindexPages(singlePrint.pages)
        val expectedSize = singlePrint.size
        val expectedOrientation = expectedSize.singlePrintOrientation()

        // Create new pages for the new photos
        val newPages = newPhotos.mapIndexed newPages@{ i, photo ->
            val isPhotoExpectedOrientation = photo.orientation()
            // A square size never rotates a page; for any other size, a photo whose orientation
            // differs from the size's orientation yields a rotated page.
            val rotated = when (expectedOrientation != Orientation.SQUARE) {
                false -> false
                else  -> isPhotoExpectedOrientation != expectedOrientation
            }

            // On a rotated page the size's width and height are passed swapped, so the metadata is
            // laid out for the turned frame: a 10 by 15 size becomes a 15 by 10 layout.
            val defaultMetadata = defaultPhotoMetadata(
                photo,
                if (rotated) expectedSize.height else expectedSize.width,
                if (rotated) expectedSize.width else expectedSize.height,
            )

            // New pages have no local, external or uploaded ids yet, a quantity of 1 and no
            // stickers.
            return@newPages SinglePrintPage(
                id = null,
                externalId = null,
                uploadedUid = null,
                photoMetadata = defaultMetadata,
                index = reindexedPages.size + i,
                sizeInfo = expectedSize,
                quantity = 1,
                isRotated = rotated,
                stickersMetadata = emptyList(),
                textStickersMetadata = emptyList(),
            )
        }

        // union keeps the existing photos first and drops new ones equal to a photo already
        // present, so adding the same photo twice still yields two pages but only one photo entry.
        return singlePrint.copy(
            pages = reindexedPages + newPages,
            photos = (singlePrint.photos union newPhotos).toList(),
            lastEdited = System.currentTimeMillis(),
        )
    }

    /**
     * pageIndex is a list position, and an out-of-range value throws from removeAt. The remaining
     * pages are renumbered, so removing position 1 from indexes 0, 1, 2 leaves 0, 1.
     */
    fun removePage(singlePrint: SinglePrint, pageIndex: Int): SinglePrint {
        val pages = singlePrint.pages.toMutableList().apply { removeAt(pageIndex) }
        return singlePrint.copy(
            pages = reindexPages(pages),
            lastEdited = System.currentTimeMillis(),
        )
    }

    /**
     * Null in gives null out. Page and sticker ids are cleared, lastEdited is zeroed, and then uid() is applied to the copy.
     */
    fun getUidIgnoringEntitiesIds(singlePrint: SinglePrint?) = singlePrint
        ?.copy(
            lastEdited = 0L,
            pages = singlePrint.pages.map { page ->
                page.copy(
                    id = null,
                    stickersMetadata = page.stickersMetadata.map { it.copy(id = null) },
                    textStickersMetadata = page.textStickersMetadata.map { it.copy(id = null) },
                )
            },
        )
        ?.uid()

    /**
     * Exchanges the two pages' list positions while each position keeps its old index value, so
     * the index sequence stays the same; when both positions are equal, the page stays where it
     * is.
     */
    fun swapPages(singlePrint: SinglePrint, index1: Int, index2: Int): SinglePrint {
        val reindexedPages = singlePrint.pages
        val page1 = reindexedPages[index1]
        // Both index values are read before any copy is made, so each swapped page takes over the
        // other's original index.
        val page1Idx = page1.index
        val page2 = reindexedPages[index2]
        val page2Idx = page2.index
        val pages = singlePrint.pages.toMutableList()
            .mapIndexed { i, page ->
                when (i) {
                    index1 -> page2.copy(index = page1Idx)
                    index2 -> page1.copy(index = page2Idx)
                    else   -> page
                }
            }
            .toMutableList()
        return singlePrint.copy(pages = pages, lastEdited = System.currentTimeMillis())
    }

    /**
     * A null print returns null; otherwise only the photo metadata of the page at list position
     * pageIndex is replaced, and its size and stickers stay as they were.
     */
    fun replacePhotoMetadata(
        singlePrint: SinglePrint?,
        pageIndex: Int,
        photoMetadata: PhotoMetadata,
    ): SinglePrint? {
        return singlePrint?.run {
            val pages = pages.toMutableList()
            pages[pageIndex] =
                pages[pageIndex].copy(photoMetadata = photoMetadata)
            copy(lastEdited = System.currentTimeMillis(), pages = pages)
        }
    }

    /**
     * Stores quantity as given with no range check here, and refreshes lastEdited even when the
     * quantity is unchanged.
     */
    fun setPageQuantity(singlePrint: SinglePrint, quantity: Int, pageIndex: Int): SinglePrint {
        val pages = singlePrint.pages.toMutableList()
        pages[pageIndex] = pages[pageIndex].copy(quantity = quantity)
        return singlePrint.copy(pages = pages, lastEdited = System.currentTimeMillis())
    }

    /**
     * Moves one page to the size whose id is sizeId and lays out its photo, stickers and text
     * stickers again for the new dimensions.
     */
    fun applySizeToPage(
        singlePrint: SinglePrint,
        singlePrintSettings: SinglePrintSettings?,
        pageIndex: Int,
        sizeId: Long,
    ): SinglePrint {
        // Null settings or an unknown sizeId return the print untouched, with lastEdited
        // unchanged.
        val singlePrintSize =
            singlePrintSettings?.singlePrintSizes?.firstOrNull { it.id == sizeId }
            ?: return singlePrint
        val pages = singlePrint.pages.toMutableList()
        val oldPage = pages[pageIndex]
        val rotated = oldPage.isRotated
        // The page keeps its rotation flag, so on a rotated page the new size's sides are swapped:
        // 10 by 15 becomes a 15 by 10 layout, and the photo, stickers and text stickers all use
        // that layout.
        val photoWidth = if (!rotated) singlePrintSize.width else singlePrintSize.height
        val photoHeight = if (!rotated) singlePrintSize.height else singlePrintSize.width
        // The metadata is regenerated for the new layout and keeps id, indexInPage, angle, filter
        // and horizontal flip; every other field comes from defaultMetadata.
        val newPhotoMetadata = oldPage.photoMetadata.photo.defaultMetadata(
            id = oldPage.photoMetadata.id,
            indexInPage = oldPage.photoMetadata.indexInPage,
            angle = oldPage.photoMetadata.angle,
            filterName = oldPage.photoMetadata.filterName,
            isFlipHorizontally = oldPage.photoMetadata.isFlipHorizontally,
            layoutWidth = photoWidth,
            layoutHeight = photoHeight,
        )
        // Image stickers are repositioned for the new canvas width and height.
        val newStickers = oldPage.stickersMetadata.map { sticker ->
            sticker.updatePositionWhenCanvasSizeIsChanged(
                updatedCanvasWidth = photoWidth,
                updatedCanvasHeight = photoHeight,
            )
        }

        // Fixed text stickers are kept exactly as they were; the others are refitted to the new
        // canvas after it is converted to pixels.
        val newTextStickers = oldPage.textStickersMetadata.map { sticker ->
            when (sticker.isFixed) {
                true -> sticker
                else -> {
                    // Container size in pixels at 300 ppi
                    sticker.fitTextSticker(
                        canvasWidth  = photoWidth.toPixels(screenDensity = 300f),
                        canvasHeight = photoHeight.toPixels(screenDensity = 300f),
                        bounds = RectF(0f, 0f, 100f, 100f),
                        textMetrics     = textMetrics,
                    )
                }
            }
        }
        // The page is rebuilt with its ids, index, rotation and quantity kept, and with sizeInfo
        // switched to the new size.
        pages[pageIndex] = SinglePrintPage(
            id = oldPage.id,
            externalId = oldPage.externalId,
            uploadedUid = oldPage.uploadedUid,
            index = oldPage.index,
            photoMetadata = newPhotoMetadata,
            sizeInfo = singlePrintSize,
            isRotated = oldPage.isRotated,
            quantity = oldPage.quantity,
            stickersMetadata = newStickers,
            textStickersMetadata = newTextStickers,
        )
        return singlePrint.copy(pages = pages, lastEdited = System.currentTimeMillis())
    }

    /**
     * Here index is a position in the page's text sticker list, whereas setTextStickerFont matches
     * it against indexInList; either index out of range throws. A null print returns null.
     */
    fun setTextStickerColor(
        singlePrint: SinglePrint?,
        pageIndex: Int,
        index: Int,
        color: Int,
    ): SinglePrint? {
        return singlePrint?.run {
            val pages = singlePrint.pages.toMutableList()
            val selectedPage = pages[pageIndex]
            pages[pageIndex] = selectedPage.copy(
                textStickersMetadata = selectedPage.textStickersMetadata
                    .toMutableList().apply {
                        this[index] = this[index].updateColor(color)
                    },
            )
            return@run singlePrint.copy(pages = pages, lastEdited = System.currentTimeMillis())
        }
    }

    /**
     * Changes the font of the text sticker whose indexInList equals index and refits it to the
     * page's width and height in pixels.
     */
    fun setTextStickerFont(
        singlePrint: SinglePrint?,
        pageIndex: Int,
        index: Int,
        fontName: String,
    ): SinglePrint? {
        return singlePrint?.run {
            val pages = pages.toMutableList()
            val selectedPage = pages[pageIndex]
            // Container size in pixels at 300 ppi
            val containerWidth = selectedPage.width.toPixels(screenDensity = 300f)
            val containerHeight = selectedPage.height.toPixels(screenDensity = 300f)
            val defaultPosition = RectF(0f, 0f, 100f, 100f)
            // If no sticker's indexInList equals index, the page's stickers are unchanged, but
            // lastEdited is still refreshed.
            pages[pageIndex] = selectedPage.mapTextStickers { sticker ->
                when (sticker.indexInList) {
                    index -> sticker.changeFont(
                        fontName        = fontName,
                        canvasWidth  = containerWidth,
                        canvasHeight = containerHeight,
                        bounds = defaultPosition,
                        textMetrics     = textMetrics,
                    )
                    else  -> sticker
                }
            }
            return@run copy(pages = pages, lastEdited = System.currentTimeMillis())
        }
    }

}

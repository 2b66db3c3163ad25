/*
 * Models a spread of one or two product pages and provides edit operations that return new spreads
 * instead of changing the old one. Each single-side edit picks its target page by side, falling
 * back to the left page when there is no right page. It then rebuilds that ProductPage with one
 * field replaced and puts it back at the position found by comparing references. List helpers map
 * a flat page index to a spread and side, and convert between flat page lists and spreads. Photo
 * placement goes through insertPhoto, which sizes a photo to its layout slot.
 */
package com.galtedor.domain.model.product

import com.galtedor.core.utils.HashUtils
import com.google.gson.GsonBuilder
import com.galtedor.App
import com.galtedor.data.repository.galtedor.product.scaleToPixels
import com.galtedor.domain.model.common.Rect
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.common.toRect
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.photo.defaultMetadata
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.addLast
import com.galtedor.domain.model.sticker.toStickerMap
import com.galtedor.domain.model.sticker.validatePosition
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.domain.model.sticker.fitFixedTextSticker
import com.galtedor.domain.model.sticker.fitTextSticker
import com.galtedor.domain.model.sticker.toTextStickerMap
import com.galtedor.domain.model.sticker.updateIndexInList
import kotlin.math.sqrt

/**
 * A null rightProductPage means the spread holds a single page: a double-page layout, or an
 * unpaired single page as built by toTwoProductPages.
 */
data class TwoProductPages(val leftProductPage: ProductPage, val rightProductPage: ProductPage?) {
    /**
     * Gson skips transient fields, so the cached hash never feeds into its own JSON. Because it is
     * not a constructor parameter, it is also left out of the data class's equals and copy, and a
     * copy starts with an empty cache.
     */
    @Transient
    private var _uid: String? = null

    // Hash of the pages' uid structure serialized to JSON, computed once and cached
    val uid: String
        get() {
            // The lock makes concurrent first reads compute the hash only once. The cached value
            // is never recomputed afterwards, so it reflects the page contents as they were at the
            // first read.
            synchronized(this) {
                if (_uid == null) {
                    // this.uid() resolves to the extension function from Uids.kt, not this
                    // property. So only the content values listed there are serialized and hashed,
                    // and ids and the cache are ignored.
                    val json = GsonBuilder().create().toJson(this.uid())
                    _uid = HashUtils.hash(json)
                }

                return _uid!!
            }
        }
}

/**
 * Rebuilds photo metadata for a new layout. Entries whose index has no slot in the layout are
 * dropped, and the rest are resized to their slot on the given canvas. For example, photos at 0, 1
 * and 2 moved to a layout with slots 0 and 1 give a map with only 0 and 1.
 */
private fun copyPhotos(
    canvasWidth: Int,
    canvasHeight: Int,
    origPhotos: Map<Int, PhotoMetadata>,
    layout: Layout,
): Map<Int, PhotoMetadata> {
    val result = mutableMapOf<Int, PhotoMetadata>()
    origPhotos.forEach { metadata ->
        val photoIndex = metadata.key
        if (layout.hasPhoto(photoIndex)) {
            // Passing the old metadata lets insertPhoto carry over its id, angle, filter and flip,
            // while the size comes from the new slot.
            val entry = insertPhoto(canvasWidth, canvasHeight, layout, metadata.value, photoIndex, metadata.value.photo)
            result[photoIndex] = entry
        }
    }

    return result.toMap()
}

/**
 * Chooses which photo slot to select on a side, or null when no slot overlaps that side. Slot
 * rects are computed on a 100 by 100 canvas, so all coordinates are on a 0 to 100 scale. With a
 * right page, the chosen side's whole page is the area. Without one, the single page is split into
 * its left half (0 to 50) or right half (50 to 100). The suggested index is kept only if its slot
 * intersects the area.
 */
fun TwoProductPages.getDefaultPhotoIndexForSelection(side: Side, suggestedPhotoIndex: Int?): Int? {
    val overlappingAreaSide = Rect(0, 0, 100, 100)
    val overlappingAreaLeft = if (rightProductPage != null) {
        when (Side.LEFT == side) {
            true -> Pair(leftProductPage, overlappingAreaSide)
            false -> Pair(rightProductPage, overlappingAreaSide)
        }
    } else {
        when (Side.LEFT == side) {
            true -> Pair(leftProductPage, Rect(0, 0, 50, 100))
            false -> Pair(leftProductPage, Rect(50, 0, 100, 100))
        }
    }

    val leftProductPage = overlappingAreaLeft.first
    val overlappingArea = overlappingAreaLeft.second
    // Throws if the selected page has no layout.
    val layout = leftProductPage.layout!!
    val photoSlots = layout
        .photoIndexes
        .associate { photoIndex ->
            val rect = layout.getPhotoRect(photoIndex, 100, 100)
            photoIndex to rect
        }
        .filter { entry ->
            val rect = entry.value
            overlappingArea.intersects(rect)
        }

    var result = when (suggestedPhotoIndex != null && photoSlots.containsKey(suggestedPhotoIndex)) {
        true -> suggestedPhotoIndex
        false -> {
            // pick the slot whose center is closest to the top-left corner of the area
            photoSlots.minByOrNull { entry ->
                val slotRect = entry.value
                val x = (slotRect.left + slotRect.right) / 2
                val y = (slotRect.top + slotRect.bottom) / 2
                distance(overlappingArea.left, overlappingArea.top, x, y)
            }?.key
        }
    }

    return result
}

/**
 * A null photo removes whatever is at photoIndex. A non-null photo is placed only if the page's
 * layout has that slot, with fresh metadata sized to the slot. Any earlier angle, filter, flip or
 * id at that index is discarded, because no original metadata is passed. An unknown index is
 * logged and leaves the page unchanged.
 */
fun TwoProductPages.setPhoto(photo: Photo?, photoIndex: Int, side: Side): TwoProductPages {

    val currentProductPage = when (Side.LEFT == side) {
        true -> {
            leftProductPage
        }

        false -> {
            rightProductPage ?: leftProductPage
        }
    }

    val newProductPage = when (photo) {
        null -> {
            ProductPage(
                currentProductPage.id,
                currentProductPage.externalId,
                currentProductPage.width,
                currentProductPage.height,
                currentProductPage.layout,
                currentProductPage.backgroundColor,
                currentProductPage.photo - photoIndex,
                currentProductPage.sticker,
                currentProductPage.textSticker
            )
        }

        else -> {
            if (currentProductPage.layout!!.photoIndexes.contains(photoIndex)) {
                ProductPage(
                    currentProductPage.id,
                    currentProductPage.externalId,
                    currentProductPage.width,
                    currentProductPage.height,
                    currentProductPage.layout,
                    currentProductPage.backgroundColor,
                    currentProductPage.photo + Pair(
                        photoIndex,
                        insertPhoto(
                            currentProductPage.width,
                            currentProductPage.height,
                            currentProductPage.layout!!,
                            null,
                            photoIndex,
                            photo
                        )
                    ),
                    currentProductPage.sticker,
                    currentProductPage.textSticker
                )
            } else {
                App.instance.logger.get("TwoProductPages").error("Cannot set photo in the requested index. The index is not valid, index $photoIndex, side $side, leftIndex ${leftProductPage.layout?.photoIndexes} - rightIndex ${rightProductPage?.layout?.photoIndexes} -")
                currentProductPage
            }
        }
    }

    // Reference comparison decides where the new page goes. A RIGHT edit on a spread without a
    // right page targeted the left page, so the left page is the one replaced.
    return when (leftProductPage === currentProductPage) {
        true -> {
            TwoProductPages(newProductPage, rightProductPage)
        }

        false -> {
            TwoProductPages(leftProductPage, newProductPage)
        }
    }

}

/**
 * Two flat page indexes map to each spread: even indexes are LEFT, odd are RIGHT. For example,
 * index 5 gives spread 2, right side. When that spread has no right page, both 4 and 5 return the
 * left page's photos. Indexes past the last spread return null.
 */
fun List<TwoProductPages>.getPhotos(pageIndex: Int): Map<Int, PhotoMetadata>? {

    val productPageId = pageIndex / 2
    val side = when (pageIndex % 2 == 0) {
        true -> Side.LEFT
        false -> Side.RIGHT
    }

    val result = when (productPageId < size) {
        true -> {

            val twoProductPage = get(productPageId)
            val productPage = when (Side.RIGHT == side) {
                true -> {
                    twoProductPage.rightProductPage ?: twoProductPage.leftProductPage
                }

                false -> {
                    twoProductPage.leftProductPage
                }
            }
            productPage.photo
        }

        false -> null
    }

    return result
}

/**
 * Uses the same index-to-spread and side mapping as getPhotos, but returns the page's sticker map.
 */
fun List<TwoProductPages>.getStickers(pageIndex: Int): Map<Int, StickerMetadata>? {

    val productPageId = pageIndex / 2
    val side = when (pageIndex % 2 == 0) {
        true -> Side.LEFT
        false -> Side.RIGHT
    }

    val result = when (productPageId < size) {
        true -> {

            val twoProductPage = get(productPageId)
            val productPage = when (Side.RIGHT == side) {
                true -> {
                    twoProductPage.rightProductPage ?: twoProductPage.leftProductPage
                }

                false -> {
                    twoProductPage.leftProductPage
                }
            }
            productPage.sticker
        }

        false -> null
    }

    return result

}

/**
 * Uses the same index-to-spread and side mapping as getPhotos, but returns the page's text sticker
 * map.
 */
fun List<TwoProductPages>.getTextStickers(pageIndex: Int): Map<Int, TextStickerMetadata>? {

    val productPageId = pageIndex / 2
    val side = when (pageIndex % 2 == 0) {
        true -> Side.LEFT
        false -> Side.RIGHT
    }

    val result = when (productPageId < size) {
        true -> {

            val twoProductPage = get(productPageId)
            val productPage = when (Side.RIGHT == side) {
                true -> {
                    twoProductPage.rightProductPage ?: twoProductPage.leftProductPage
                }

                false -> {
                    twoProductPage.leftProductPage
                }
            }
            productPage.textSticker
        }

        false -> null
    }

    return result

}

/**
 * A RIGHT query on a spread without a right page checks the left page.
 */
fun TwoProductPages.hasLowResolutionPhoto(side: Side): Boolean {

    val currentProductPage = if (Side.RIGHT == side) {
        rightProductPage ?: leftProductPage
    } else {
        leftProductPage
    }

    val result = currentProductPage.hasLowResolutionPhoto()
    return result
}

/**
 * Unlike the single-side helpers, there is no fallback here. A missing right page adds no entries,
 * so a one-page spread reports only LEFT slots. Entries follow the order Side declares its values,
 * then each page's own slot order.
 */
fun TwoProductPages.getLowResolutionPhotosSlots(): List<Pair<Side, Int>> {

    return Side.values()
        .map { side ->
            side to if (side == Side.LEFT) {
                leftProductPage
            } else {
                rightProductPage
            }
        }
        .flatMap { pair ->
            val side = pair.first
            val entriesAux = pair.second
                ?.getLowResolutionPhotosSlots()

            val entries: List<Pair<Side, Int>> = entriesAux
                ?.map { Pair(side, it.toInt()) }
                ?: emptyList()

            entries
        }
}

/**
 * Follows the same rules as getLowResolutionPhotosSlots, but for slots with no photo.
 */
fun TwoProductPages.getEmptyPhotosSlots(): List<Pair<Side, Int>> {

    return Side.values()
        .map { side -> side to if (side == Side.LEFT) leftProductPage else rightProductPage }
        .flatMap { pair ->
            val side = pair.first
            val entriesAux = pair.second?.getEmptyPhotoSlots()
            val entries: List<Pair<Side, Int>> = entriesAux?.map { Pair(side, it.toInt()) } ?: emptyList()
            entries
        }
}

/**
 * A spread counts as empty only when neither page has a photo and at least one page can still take
 * one. A page with no photos whose layout takes none is therefore not empty.
 */
fun TwoProductPages.isEmptyPage(): Boolean {

    val done = !hasPhotos() && canAddMorePhotos()
    return done
}

fun TwoProductPages.canAddMorePhotos(): Boolean {

    // when(true) takes the first branch whose condition is true. A missing right page counts as
    // false.
    val done = when (true) {
        leftProductPage.canAddMorePhotos() -> true
        rightProductPage?.canAddMorePhotos() ?: false -> true
        else -> false
    }

    return done
}

fun TwoProductPages.hasPhotos(): Boolean {

    val done = when (true) {
        leftProductPage.hasPhotos() -> true
        rightProductPage?.hasPhotos() ?: false -> true
        else -> false
    }

    return done
}

/**
 * Drops photo entries whose index is not a slot in the page's layout, or whose photo is not in the
 * given list. The left page is never null and checkProductPageConsistency returns non-null for
 * non-null input, so the !! holds.
 */
fun List<TwoProductPages>.checkConsistency(photos: List<Photo>): List<TwoProductPages> {
    val done = map { doublePage ->
        val checkedLeftPage = checkProductPageConsistency(
            doublePage.leftProductPage,
            photos
        )
        
        val checkedRightPage = checkProductPageConsistency(
            doublePage.rightProductPage,
            photos
        )
        
        TwoProductPages(checkedLeftPage!!, checkedRightPage)
    }

    return done
}

/**
 * Returns the same page instance when nothing is dropped, and a rebuilt page with the filtered map
 * otherwise. Membership uses Photo equality through List.contains. Throws if a page with photos
 * has no layout.
 */
private fun checkProductPageConsistency(productPage: ProductPage?, photos: List<Photo>): ProductPage? {

    val done = when (productPage == null) {
        true -> null
        false -> {
            val change = productPage.photo
                .map { entry ->
                    val photoIndex = entry.key
                    val photoMetadata = entry.value
                    Triple(photoIndex, photoMetadata, productPage.layout!!.hasPhoto(photoIndex))
                }

            // The filter lambda sets this flag as a side effect, so a single dropped entry is
            // enough to make the page be rebuilt.
            var modified = false
            val filteredPhotos = change
                .filter { triplet ->

                    val hasPhoto = triplet.third
                    val photo = triplet.second.photo
                    val inFilteredPhotos = photos.contains(photo)
                    val filter = hasPhoto && inFilteredPhotos

                    if (!filter) {
                        modified = true
                    }

                    filter
                }
                .associate { triplet ->
                    triplet.first to triplet.second
                }

            when (modified) {
                true -> {
                    ProductPage(
                        productPage.id,
                        productPage.externalId,
                        productPage.width,
                        productPage.height,
                        productPage.layout,
                        productPage.backgroundColor,
                        filteredPhotos,
                        productPage.sticker,
                        productPage.textSticker
                    )
                }

                false -> productPage
            }
        }
    }

    return done
}

/**
 * Flattens spreads to pages, left before right, skipping missing right pages.
 */
fun List<TwoProductPages>.toProductPages(): List<ProductPage> {

    val done = mutableListOf<ProductPage>()
        .apply {
            this@toProductPages
                .forEach { twoProductPages ->
                    val hasOnlyOnePage = twoProductPages.rightProductPage == null
                    add(twoProductPages.leftProductPage)
                    if (!hasOnlyOnePage) {
                        add(twoProductPages.rightProductPage!!)
                    }
                }
        }
        .toList()

    return done
}

/**
 * Groups pages into spreads, holding at most one pending single page. A double-page layout first
 * flushes any pending page as a spread of its own, then stands alone. A single page pairs with a
 * pending one or becomes pending. Example: S1, S2, D3, S4, D5, S6 gives (S1, S2), (D3), (S4),
 * (D5), (S6). Throws if any page has no layout.
 */
fun List<ProductPage>.toTwoProductPages(): List<TwoProductPages> {

    val done = mutableListOf<TwoProductPages>()

    var doubleProductPage: ProductPage? = null

    this.forEach { productPage ->

        if (productPage.layout!!.isDoublePage) {
            // Inside this lambda, productPage is the pending page, not the page being visited.
            doubleProductPage?.let { productPage ->
                done.add(TwoProductPages(productPage, null))
            }
            done.add(TwoProductPages(productPage, null))
            doubleProductPage = null
        } else if (doubleProductPage != null) {
            done.add(TwoProductPages(doubleProductPage!!, productPage))
            doubleProductPage = null
        } else {
            doubleProductPage = productPage
        }
    }

    // A page still pending at the end becomes a spread on its own.
    doubleProductPage?.let { productPage ->
        done.add(TwoProductPages(productPage, null))
    }

    return done.toList()
}

/**
 * Adds a sticker to the chosen side's page through addLast, which receives the page size, the
 * optional position and the bounds. Returns the new spread together with the sticker metadata that
 * addLast created.
 */
fun TwoProductPages.appendSticker(
    sticker: Sticker,
    side: Side,
    positionX: Float?,
    positionY: Float?,
    bounds: RectF
): Pair<TwoProductPages, StickerMetadata> {

    val currentProductPage = when (Side.LEFT == side) {
        true -> {
            leftProductPage
        }

        false -> {
            rightProductPage ?: leftProductPage
        }
    }

    val result = currentProductPage.sticker.addLast(
        currentProductPage.width,
        currentProductPage.height,
        sticker,
        positionX,
        positionY,
        bounds
    )


    // The metadata is returned so the caller gets what was actually placed on the page.
    val stickerMetadata = result.second

    val newProductPage = ProductPage(
        currentProductPage.id,
        currentProductPage.externalId,
        currentProductPage.width,
        currentProductPage.height,
        currentProductPage.layout,
        currentProductPage.backgroundColor,
        currentProductPage.photo,
        result.first,
        currentProductPage.textSticker
    )

    return when (leftProductPage === currentProductPage) {
        true -> {
            Pair(
                TwoProductPages(newProductPage, rightProductPage),
                stickerMetadata
            )
        }

        false -> {
            Pair(
                TwoProductPages(leftProductPage, newProductPage),
                stickerMetadata
            )
        }
    }
}

/**
 * Removes the sticker stored under stickerIndex. An absent key leaves the map's contents
 * unchanged, but a new spread is still returned.
 */
fun TwoProductPages.removeSticker(stickerIndex: Int, side: Side): TwoProductPages {

    val currentProductPage = when (Side.LEFT == side) {
        true -> {
            leftProductPage
        }

        false -> {
            rightProductPage ?: leftProductPage
        }
    }

    val newProductPage = ProductPage(
        currentProductPage.id,
        currentProductPage.externalId,
        currentProductPage.width,
        currentProductPage.height,
        currentProductPage.layout,
        currentProductPage.backgroundColor,
        currentProductPage.photo,
        currentProductPage.sticker - stickerIndex,
        currentProductPage.textSticker
    )

    return when (leftProductPage === currentProductPage) {
        true -> {
            TwoProductPages(newProductPage, rightProductPage)
        }

        false -> {
            TwoProductPages(leftProductPage, newProductPage)
        }
    }
}

/**
 * Replaces the page's whole sticker map with the given list, converted through toStickerMap.
 */
fun TwoProductPages.updateStickers(
    stickers: MutableList<StickerMetadata>,
    side: Side
): TwoProductPages {
    val currentProductPage = when (Side.LEFT == side) {
        true -> {
            leftProductPage
        }

        false -> {
            rightProductPage ?: leftProductPage
        }
    }

    val newProductPage = ProductPage(
        currentProductPage.id,
        currentProductPage.externalId,
        currentProductPage.width,
        currentProductPage.height,
        currentProductPage.layout,
        currentProductPage.backgroundColor,
        currentProductPage.photo,
        stickers.toStickerMap(),
        currentProductPage.textSticker
    )

    return if (leftProductPage === currentProductPage) {
        TwoProductPages(newProductPage, rightProductPage)
    } else {
        TwoProductPages(leftProductPage, newProductPage)
    }
}

/**
 * Stores the text sticker under a new key on the chosen page, falling back to the left page when
 * RIGHT has no page. Returns the new spread and the stored sticker. A null sticker throws.
 */
fun TwoProductPages.appendTextSticker(
    textSticker: TextStickerMetadata?,
    side: Side
): Pair<TwoProductPages, TextStickerMetadata> {

    if (textSticker == null) {
        throw Exception("Do we really null sticker for some reason?")
    }

    val currentProductPage: ProductPage? = when (side) {
        Side.LEFT -> {
            leftProductPage
        }

        Side.RIGHT -> {
            rightProductPage
        }
    }

    val productPage = currentProductPage ?: leftProductPage

    // The new key is one more than the highest key in use, or 0 when there are none, so no
    // existing entry is replaced.
    val index = (productPage.textSticker.keys.maxOrNull() ?: -1) + 1
    // The sticker passed through updateIndexInList with the new key is the one both stored in the
    // map and returned.
    val textStickerValidated = textSticker.updateIndexInList(index)

    val newProductPage = ProductPage(
        productPage.id,
        productPage.externalId,
        productPage.width,
        productPage.height,
        productPage.layout,
        productPage.backgroundColor,
        productPage.photo,
        productPage.sticker,
        productPage.textSticker.plus(Pair(index, textStickerValidated))
    )

    val leftPage = leftProductPage
    return when (true) {
        // When the left layout is a double page, the edited page always replaces the left page.
        // Otherwise it replaces the right page only for a RIGHT edit on an existing right page.
        // Throws if the left page has no layout.
        leftPage.layout!!.isDoublePage -> {
            TwoProductPages(newProductPage, rightProductPage)
        }

        Side.RIGHT == side && currentProductPage != null -> TwoProductPages(leftPage, newProductPage)
        else -> {
            TwoProductPages(newProductPage, rightProductPage)
        }

    } to textStickerValidated
}

/**
 * Only a sticker that exists and is not fixed is removed. A fixed or missing sticker leaves the
 * page as it was, though the spread is rebuilt.
 */
fun TwoProductPages.removeTextSticker(stickerIndex: Int, side: Side): TwoProductPages {

    val currentProductPage = when (Side.LEFT == side) {
        true -> {
            leftProductPage
        }

        false -> {
            rightProductPage ?: leftProductPage
        }
    }

    val textSticker = currentProductPage
        .textSticker
        .get(stickerIndex)

    val newProductPage = when (textSticker != null && !textSticker.isFixed) {
        true -> {
            ProductPage(
                currentProductPage.id,
                currentProductPage.externalId,
                currentProductPage.width,
                currentProductPage.height,
                currentProductPage.layout,
                currentProductPage.backgroundColor,
                currentProductPage.photo,
                currentProductPage.sticker,
                currentProductPage.textSticker - stickerIndex
            )
        }

        false -> {
            currentProductPage
        }
    }

    return when (leftProductPage === currentProductPage) {
        true -> {
            TwoProductPages(newProductPage, rightProductPage)
        }

        false -> {
            TwoProductPages(leftProductPage, newProductPage)
        }
    }
}

/**
 * Replaces the page's text sticker map with the list converted through toTextStickerMap. The other
 * parameters are not read by this body.
 */
fun TwoProductPages.updateTextStickers(
    textStickers: MutableList<TextStickerMetadata>,
    defaultTextStickerContent: String,
    side: Side,
    bounds: RectF,
    textMetrics: TextMetrics
): TwoProductPages {
    val currentProductPage = when (Side.LEFT == side) {
        true -> {
            leftProductPage
        }

        false -> {
            rightProductPage ?: leftProductPage
        }
    }

    var newProductPage = ProductPage(
        currentProductPage.id,
        currentProductPage.externalId,
        currentProductPage.width,
        currentProductPage.height,
        currentProductPage.layout,
        currentProductPage.backgroundColor,
        currentProductPage.photo,
        currentProductPage.sticker,
        textStickers.toTextStickerMap()
    )

    return when (leftProductPage === currentProductPage) {
        true -> {
            TwoProductPages(newProductPage, rightProductPage)
        }

        false -> {
            TwoProductPages(leftProductPage, newProductPage)
        }
    }
}

/**
 * Applies a new layout to one page, or to the whole spread for a double layout. When the layout
 * equals the page's current one, it returns this and discards every value computed above. Stickers
 * are checked against a pixel canvas, while photos are sized on the album-unit canvas.
 */
fun TwoProductPages.updateLayout(
    albumWidth: Int,
    albumHeight: Int,
    layout: Layout,
    side: Side,
    textMetrics: TextMetrics
): TwoProductPages {

    // A double layout always starts from the left page's content, whatever side was asked for.
    val currentProductPage = when (true) {
        layout.isDoublePage -> leftProductPage
        Side.LEFT == side -> leftProductPage
        else -> rightProductPage ?: leftProductPage
    }

    // A double layout spans two album pages, so its width doubles. For example, an album width of
    // 20 gives a canvas width of 40.
    val canvasWidth = when (layout.isDoublePage) {
        true -> albumWidth * 2
        false -> albumWidth
    }

    var canvasWidthValue = scaleToPixels(canvasWidth, 300f)
    val canvasHeightValue = scaleToPixels(albumHeight, 300f)

    // On cover layouts, stickers are kept inside the right half of the canvas.
    val contraints = when (true) {
        layout.isCover -> RectF(50f, 0f, 100f, 100f)
        else -> RectF(0f, 0f, 100f, 100f)
    }

    val stickers: Map<Int, StickerMetadata> = currentProductPage.sticker
        .mapValues { entry ->
            val sticker = entry.value
            sticker.validatePosition(canvasWidthValue, canvasHeightValue, contraints)
        }

    val textStickerList: Collection<TextStickerMetadata> = currentProductPage.textSticker.values

    // Fixed and free text stickers are handled separately. Free ones are refit to the canvas, and
    // only the first fixed one survives. It does so only when the new layout defines a fixed text
    // rect.
    val fixedTextStickers = textStickerList.filter { entry -> entry.isFixed }
    val textStickers = textStickerList
        .filter { entry -> entry.isFixed.not() }
        .map { entry -> entry.fitTextSticker(canvasWidthValue, canvasHeightValue, contraints, textMetrics) }
        .toMutableList()

    val fixedTextStickerRect = layout.getFixedTextStickerRect(canvasWidthValue, canvasHeightValue)
        ?.toRect()

    if (fixedTextStickerRect != null && fixedTextStickers.isNotEmpty()) {
        textStickers.add(
            fixedTextStickers[0].fitFixedTextSticker(
                canvasWidthValue,
                canvasHeightValue,
                fixedTextStickerRect,
                textMetrics
            )
        )
    }

    // Keys come from each sticker's indexInList. If two stickers share an index, associateBy keeps
    // the last one.
    val processedTextStickers: Map<Int, TextStickerMetadata> = textStickers
        .associateBy { it.indexInList }

    // Only the double-layout and two-new-pages branches below use this color. The branch that
    // replaces one page in place keeps that page's own color.
    val backgroundColor = if (Side.RIGHT == side && rightProductPage != null) {
        rightProductPage.backgroundColor
    } else {
        leftProductPage.backgroundColor
    }

    return when (currentProductPage.layout != layout) {
        true -> {
            when (true) {
                layout.isDoublePage -> {

                    TwoProductPages(
                        ProductPage(
                            leftProductPage.id,
                            leftProductPage.externalId,
                            canvasWidth,
                            albumHeight,
                            layout,
                            backgroundColor,
                            copyPhotos(canvasWidth, albumHeight, currentProductPage.photo, layout),
                            stickers,
                            processedTextStickers
                        ),
                        null
                    )
                }

                // When the current layout is a single page, only that page is replaced, and it is
                // sized to the album. Throws if the current page has no layout.
                currentProductPage.layout!!.isSinglePage -> {
                    if (leftProductPage == currentProductPage) {
                        TwoProductPages(
                            ProductPage(
                                currentProductPage.id,
                                currentProductPage.externalId,
                                albumWidth,
                                albumHeight,
                                layout,
                                currentProductPage.backgroundColor,
                                copyPhotos(albumWidth, albumHeight, currentProductPage.photo, layout),
                                stickers,
                                processedTextStickers
                            ),
                            rightProductPage
                        )
                    } else {
                        TwoProductPages(
                            leftProductPage,
                            ProductPage(
                                currentProductPage.id,
                                currentProductPage.externalId,
                                albumWidth,
                                albumHeight,
                                layout,
                                currentProductPage.backgroundColor,
                                copyPhotos(albumWidth, albumHeight, currentProductPage.photo, layout),
                                stickers,
                                processedTextStickers
                            )
                        )
                    }
                }

                else -> {
                    // Any other current layout, such as a former double page switched to a
                    // single-page layout, becomes two pages. The left page keeps the content. A
                    // new right page has no id, the same layout and no photos or stickers.
                    TwoProductPages(
                        ProductPage(
                            leftProductPage.id,
                            leftProductPage.externalId,
                            albumWidth,
                            albumHeight,
                            layout,
                            backgroundColor,
                            copyPhotos(albumWidth, albumHeight, currentProductPage.photo, layout),
                            stickers,
                            processedTextStickers
                        ),
                        ProductPage(
                            null,
                            null,
                            albumWidth,
                            albumHeight,
                            layout,
                            backgroundColor,
                            emptyMap(),
                            emptyMap(),
                            emptyMap()
                        )
                    )
                }
            }
        }

        false -> {
            this
        }
    }
}

/**
 * Updates each page's color, or returns 0xFFFFFFFF when that page's layout forbids background
 * changes. A null color keeps the existing one. Throws if a page has no layout.
 */
fun TwoProductPages.updateBackgroundColor(
    leftColor: Int?,
    rightColor: Int?
): TwoProductPages {

    if (rightProductPage != null) {
        val newLeftProductPage = ProductPage(
            leftProductPage.id,
            leftProductPage.externalId,
            leftProductPage.width,
            leftProductPage.height,
            leftProductPage.layout,
            if (!leftProductPage.layout!!.canChangeBackgroundColor) 0xFFFFFFFF.toInt() else leftColor
                ?: leftProductPage.backgroundColor,
            leftProductPage.photo,
            leftProductPage.sticker,
            leftProductPage.textSticker
        )
        val newRightProductPage = ProductPage(
            rightProductPage.id,
            rightProductPage.externalId,
            rightProductPage.width,
            rightProductPage.height,
            rightProductPage.layout,
            if (!rightProductPage.layout!!.canChangeBackgroundColor) 0xFFFFFFFF.toInt() else rightColor
                ?: rightProductPage.backgroundColor,
            rightProductPage.photo,
            rightProductPage.sticker,
            rightProductPage.textSticker
        )
        return TwoProductPages(newLeftProductPage, newRightProductPage)
    } else {
        // With no right page, the left page takes leftColor, then rightColor if that is null, then
        // its existing color.
        val newLeftProductPage = ProductPage(
            leftProductPage.id,
            leftProductPage.externalId,
            leftProductPage.width,
            leftProductPage.height,
            leftProductPage.layout,
            if (!leftProductPage.layout!!.canChangeBackgroundColor) 0xFFFFFFFF.toInt() else leftColor
                ?: rightColor
                ?: leftProductPage.backgroundColor,
            leftProductPage.photo,
            leftProductPage.sticker,
            leftProductPage.textSticker
        )
        return TwoProductPages(newLeftProductPage, null)
    }
}

/**
 * Stores the metadata exactly as given at photoIndex. Unlike setPhoto, there is no slot check and
 * no resizing.
 */
fun TwoProductPages.updatePhoto(
    photoMetadata: PhotoMetadata,
    photoIndex: Int,
    side: Side
): TwoProductPages {

    val currentProductPage = when (Side.LEFT == side) {
        true -> {
            leftProductPage
        }

        false -> {
            rightProductPage ?: leftProductPage
        }
    }

    val newProductPage = ProductPage(
        currentProductPage.id,
        currentProductPage.externalId,
        currentProductPage.width,
        currentProductPage.height,
        currentProductPage.layout,
        currentProductPage.backgroundColor,
        currentProductPage.photo + Pair(photoIndex, photoMetadata),
        currentProductPage.sticker,
        currentProductPage.textSticker
    )

    return when (leftProductPage === currentProductPage) {
        true -> {
            TwoProductPages(newProductPage, rightProductPage)
        }

        false -> {
            TwoProductPages(leftProductPage, newProductPage)
        }
    }

}

/**
 * Builds metadata sized to the layout slot at photoIndex on the given canvas. It takes id, angle,
 * filter and flip from the original metadata, or defaults of null, 0, null and false when there is
 * none.
 */
private fun insertPhoto(
    canvasWidth: Int,
    canvasHeight: Int,
    layout: Layout,
    origPhotoMetadata: PhotoMetadata?,
    photoIndex: Int,
    photo: Photo
): PhotoMetadata {

    val size = layout.getPhotoSize(photoIndex, canvasWidth, canvasHeight)
    return photo.defaultMetadata(
        origPhotoMetadata?.id,
        photoIndex,
        origPhotoMetadata?.angle ?: 0,
        origPhotoMetadata?.filterName,
        origPhotoMetadata?.isFlipHorizontally ?: false,
        size.width,
        size.height,
    )
}

/**
 * Returns the Euclidean distance truncated to an Int. For example, (0, 0) to (3, 4) gives 5, and
 * (0, 0) to (1, 1) gives 1. Truncation can make slightly different distances tie.
 */
private fun distance(x1: Int, y1: Int, x2: Int, y2: Int): Int {
    val dx = (x2 - x1).toDouble()
    val dy = (y2 - y1).toDouble()
    val distance = sqrt((dx * dx) + (dy * dy))
    return distance.toInt()
}

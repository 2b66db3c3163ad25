/*
 * Places photos into album pages automatically and picks a layout for each page. fillAlbum passes
 * the photos to Autofiller through AutofillMapper and then fills the cover. relayout first fills
 * empty slots on pages that can take more photos, using findPhoto. It then fills pages that have
 * no photos: pickCapacities chooses a photo count per page, and every layout of that count is
 * scored by how well the photos match its slots. insertPage runs only the slot-filling step, for
 * the spreads that hold one page. In the page-filling path, one MutableList of photos is handed to
 * each successive fillPage call, which takes its photos with removeFirstElements, so page order
 * decides which photos land where.
 */
package com.galtedor.data.autofill

import android.graphics.Color
import com.galtedor.Config
import com.galtedor.autofill.Autofiller
import com.galtedor.core.utils.removeFirstElements
import com.galtedor.core.utils.replaceAt
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.albums.AlbumPage
import com.galtedor.domain.model.common.Size
import com.galtedor.domain.model.common.SizeF
import com.galtedor.domain.model.common.toTextStickerPosition
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.layout.LayoutType
import com.galtedor.domain.model.layout.findLayout
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.photo.defaultMetadata
import com.galtedor.domain.model.product.Side
import com.galtedor.domain.model.product.TwoProductPages
import com.galtedor.domain.model.product.canAddMorePhotos
import com.galtedor.domain.model.product.getEmptyPhotosSlots
import com.galtedor.domain.model.product.isEmptyPage
import com.galtedor.domain.model.product.setPhoto
import com.galtedor.domain.model.product.toAlbumPages
import com.galtedor.domain.model.product.toProductPage
import com.galtedor.domain.model.product.toProductPages
import com.galtedor.domain.model.product.toTwoProductPages
import com.galtedor.domain.model.product.updateLayout
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.albumsettings.AlbumSizeInfo
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.services.layouter.AlbumLayouter
import com.galtedor.services.fonts.FontProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random

/**
 * Implements AlbumLayouter. The font provider and text metrics size the fixed text sticker placed
 * on filled covers. defaultTextStickerText is used only as sample text for that font-size
 * calculation; the sticker itself starts with empty text.
 */
class AutofillImpl(
    private val fontsProvider: FontProvider,
    private val textMetrics: TextMetrics,
    private val defaultTextStickerText: String
) : AlbumLayouter {

    /**
     * Coarse shape buckets shared by photos and slots. Two shapes match only when they fall into
     * the same bucket, not when their ratios are equal.
     */
    private enum class AspectRatio {
        SQUARE, PORTRAIT, LANDSCAPE;

        companion object {
            private const val MIN_LANDSCAPE_FACTOR = 1.1f

            private const val MIN_PORTRAIT_FACTOR = 0.9f

            fun fromDimensions(
                photoWidth: Int,
                photoHeight: Int
            ): AspectRatio {
                // Width over height in float. Example: 4000x3000 gives 1.33, above 1.1, so
                // LANDSCAPE; 1000x1050 gives about 0.95, between the bounds, so SQUARE. A height
                // of 0 gives Infinity, which is LANDSCAPE. 0x0 gives NaN, which fails both
                // comparisons and lands on SQUARE.
                val factor = photoWidth.toFloat() / photoHeight
                return if (factor > MIN_LANDSCAPE_FACTOR) LANDSCAPE else if (factor < MIN_PORTRAIT_FACTOR) PORTRAIT else SQUARE
            }
        }
    }

    // Bit mask rating how well a photo fits a slot, used to score layouts
    private data class MatchingMask(val rawValue: Int) : Comparable<MatchingMask> {

        /**
         * Bit 2 means the aspect-ratio bucket matches and bit 1 means the photo is not low
         * resolution for the slot. Values therefore run from 0 to 3, and ALL is 3.
         */
        companion object {
            val NONE = MatchingMask(0)
            val ALL: MatchingMask = MatchingMask(1 or 2) // aspect ratio and resolution both match
        }

        /**
         * Ordering by the raw value makes an aspect match alone (2) rank above sufficient
         * resolution alone (1), and both (3) above either.
         */
        override fun compareTo(other: MatchingMask): Int {
            return compareValues(this.rawValue, other.rawValue)
        }

        /**
         * Equality and hash follow the raw value only, so they agree with compareTo and with the
         * ALL test in createLayoutInfo.
         */
        override fun equals(other: Any?): Boolean {
            return other != null && other is MatchingMask && this.compareTo(other) == 0
        }

        override fun hashCode(): Int {
            return rawValue
        }
    }

    /**
     * One photo assigned to a slot: its slot index within the layout, the slot's pixel size and
     * how well the photo fits it.
     */
    private data class PhotoInfo(val photo: Photo, val indexInPage: Int, val slotSize: Size, val matchingMask: MatchingMask)

    /**
     * The result of trying one layout with a set of photos. weight is the sum of the raw masks of
     * all assigned photos and is the value fillPage maximizes.
     */
    private data class LayoutInfo(val layout: Layout, val photoInfoList: MutableList<PhotoInfo>, var weight: Int) {

        companion object {
            fun create(layout: Layout): LayoutInfo {
                return LayoutInfo(layout, mutableListOf(), 0)
            }
        }

    }

    /**
     * Static, so every instance shares this formatter. SimpleDateFormat keeps mutable state, which
     * is why formatDate synchronizes on it. The day string is formed in the JVM's default time
     * zone.
     */
    companion object {
        private val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.US)

        /**
         * Changed only inside formatDate's synchronized block, so concurrent calls can't overwrite
         * each other's time before formatting.
         */
        private val reusableDate = Date()
    }

    /**
     * Used only to choose among layouts tied at the best weight, so the same input can give
     * different layouts between runs.
     */
    private val random = Random()

    /**
     * Greedy, one slot at a time in layout.photoIndexes order: each slot takes the best-matching
     * photo still left, and that photo is then unavailable for later slots of this layout. With
     * fewer photos than slots, the leftover slots get no PhotoInfo and add nothing to the weight.
     * Example: if A scores 1 and B scores 3 for a slot, B is picked, the weight grows by 3 and A
     * remains for the next slot.
     */
    private fun createLayoutInfo(photos: List<Photo>, layout: Layout, pageWidth: Int, pageHeight: Int): LayoutInfo {
        // Copies the argument so removing chosen photos leaves the caller's list alone; fillPage
        // passes the same list for every layout it tries.
        val photos: MutableList<Photo> = ArrayList<Photo>(photos)
        val layoutInfo = LayoutInfo.create(layout)
        forEachPhotoSlot(layout, pageWidth, pageHeight) { index: Int, slotSize: Size ->
            if (photos.isNotEmpty()) {
                var photo = photos[0]
                var matchingMask = photo.matchingMaskFor(slotSize.width, slotSize.height)
                var photoInfo = PhotoInfo(photo, index, slotSize, matchingMask)
                for (p in photos) {
                    val mask = p.matchingMaskFor(slotSize.width, slotSize.height)
                    // Strictly greater, so among equally good photos the earliest in list order
                    // wins. The scan stops early once a perfect match is found.
                    if (mask > matchingMask) {
                        photo = p
                        matchingMask = mask
                        photoInfo = PhotoInfo(photo, index, slotSize, matchingMask)
                        if (matchingMask == MatchingMask.ALL) {
                            break
                        }
                    }
                }
                layoutInfo.weight = layoutInfo.weight + photoInfo.matchingMask.rawValue
                layoutInfo.photoInfoList.add(photoInfo)
                // remove() relies on Photo equality and drops the first equal element.
                photos.remove(photoInfo.photo)
            }
        }
        return layoutInfo
    }

    /**
     * Picks one candidate uniformly at random and turns each PhotoInfo into default photo metadata
     * for its slot index and slot size. Both branches drop every sticker and text sticker already
     * on the page. With no candidates, the page gets no photos and a layout id that depends on
     * whether it is the first page.
     */
    private fun applyRandomLayout(page: AlbumPage, layoutInfo: List<LayoutInfo>): AlbumPage {
        return if (layoutInfo.isNotEmpty()) {
            val finalLayoutInfo = layoutInfo[random.nextInt(layoutInfo.size)]
            val photoMetadata = finalLayoutInfo.photoInfoList.map {
                it.photo.defaultMetadata(
                    null,
                    it.indexInPage,
                    0,
                    null,
                    false,
                    it.slotSize.width,
                    it.slotSize.height
                )
            }

            page.copy(
                layoutExternalId = finalLayoutInfo.layout.id,
                photoMetadatas = photoMetadata,
                textStickersMetadata = emptyList(),
                stickersMetadata = emptyList()
            )
        } else {
            page.copy(
                stickersMetadata = emptyList(),
                textStickersMetadata = emptyList(),
                layoutExternalId = if (page.index == 0) 47L else 1L,
                photoMetadatas = emptyList()
            )
        }
    }

    /**
     * Example: a 4000x3000 photo that is not low resolution for a 600x900 portrait slot yields 1;
     * the same photo in a 900x600 slot yields 3.
     */
    private fun Photo.matchingMaskFor(slotWidth: Int, slotHeight: Int): MatchingMask {
        val slotRatio = AspectRatio.fromDimensions(slotWidth, slotHeight)
        val photoRatio = AspectRatio.fromDimensions(width, height)
        val isLowResolution = isLowResolution(slotWidth, slotHeight)

        var matchingMask = 0
        if (slotRatio == photoRatio) {
            matchingMask = matchingMask or 2 // aspect ratio matches
        }

        if (!isLowResolution) {
            matchingMask = matchingMask or 1 // resolution is sufficient
        }

        return MatchingMask(matchingMask)
    }

    /**
     * Spreads expected photos over at most count pages, using only capacities that have a layout.
     * Each step takes the ceiling of remaining/remainingPages, then the smallest capacity at least
     * that large, or else the largest one below it. Example with capacities 1, 2 and 4, expected
     * 10 and count 4: the averages 3, 2, 2, 2 give 4, 2, 2, 2. The loop stops once remaining
     * reaches zero or below, so the list can be shorter than count: expected 3 over 5 pages gives
     * 1, 1, 1.
     */
    private fun pickCapacities(
        count: Int,
        expected: Int,
        layoutsByCapacity: Map<Int, List<Layout>>,
    ): List<Int> {
        // Capacity 0 is excluded, so every planned page asks for at least one photo.
        val availableCapacities = layoutsByCapacity.keys.filter { it > 0 }.sortedBy { it }

        // With no usable capacities the plan is empty, and fillNonCoverPages then returns every
        // page unchanged.
        if (availableCapacities.isEmpty()) {
            return emptyList()
        }

        var remaining = expected
        var remainingPages = count

        val capacities = mutableListOf<Int>()

        while (remaining > 0 && remainingPages > 0) {
            var avg = remaining / remainingPages
            if (remaining % remainingPages != 0) avg++

            val next = availableCapacities.firstOrNull { it >= avg }
                ?: availableCapacities.reversed().firstOrNull { it < avg }
                ?: avg

            capacities.add(next)

            remaining -= next
            remainingPages--
        }

        return capacities
    }

    /**
     * Returns the text before the first "/". Example: "a/b/c.jpg" gives "a". A path that starts
     * with "/" or has no "/" is returned whole.
     */
    private fun getFolderPath(fullPath: String): String {
        val firstSeparator = fullPath.indexOf("/")
        return if (firstSeparator > 0) fullPath.substring(0, firstSeparator) else fullPath
    }

    private fun groupAlbumPhotos(album: Album): List<List<Photo>> {
        return groupPhotosByOrigin(album.photos)
    }

    /**
     * Splits photos three levels deep: by imgSource, then by the first path segment of
     * origin.path, then by the day of origin.modified. Kotlin's groupBy keeps first-appearance
     * order, so groups and the photos within them stay in input order. findPhoto treats each
     * resulting group as photos that belong together.
     */
    private fun groupPhotosByOrigin(photos: List<Photo>): List<List<Photo>> {
        val groupedByImageSource = photos.groupBy { it.imgSource }

        return groupedByImageSource.values.toList().flatMap { photosBySource ->
            photosBySource.groupBy { source ->
                getFolderPath(source.origin.path)
            }.values.toList()
        }.flatMap { photosByFolder ->
            photosByFolder.groupBy { source ->
                formatDate(source.origin.modified)
            }.values.toList()
        }
    }

    /**
     * distinct() so a photo shown in two slots of one page counts once.
     */
    private fun AlbumPage.getPagePhotos() = photoMetadatas.map { it.photo }.distinct()

    /**
     * Counts slots, not pages: a photo in two slots of one page counts 2. Photos that appear on no
     * page are absent from the map rather than mapped to 0.
     */
    private fun countPhotoUsage(album: Album): Map<Photo, Int> {
        val photoUsage = mutableMapOf<Photo, Int>()
        album.pages.forEach {
            it.photoMetadatas.forEach { metadata ->
                photoUsage[metadata.photo] = (photoUsage[metadata.photo] ?: 0) + 1
            }
        }
        return photoUsage.toMap()
    }

    /**
     * Photos in album.photos that appear on no page, kept in album order and compared by Photo
     * equality.
     */
    private fun getUnusedPhotos(album: Album): List<Photo> {
        val usedPhotos = getUsedPhotos(album)
        return album.photos.filter { !usedPhotos.contains(it) }
    }

    private fun getUsedPhotos(album: Album): List<Photo> {
        val usedPhotos = HashSet<Photo>()
        album.pages.forEach {
            usedPhotos.addAll(it.getPagePhotos())
        }
        return usedPhotos.toList()
    }

    /**
     * The one lock covers both the shared Date and the formatter.
     */
    private fun formatDate(modified: Long): String {
        val date = reusableDate
        synchronized(dateFormat) {
            date.time = modified
            return dateFormat.format(date)
        }
    }

    /**
     * Throws NoSuchElementException if the list has no single-page layout. Only spreads that are
     * empty and lack a right page get that layout, on their left side; every other spread is kept
     * as it is.
     */
    private fun List<Layout>.toAlbumPagesWithLayout(
        productPages: List<TwoProductPages>,
        album: Album
    ): List<AlbumPage> {
        val firstPageLayout = first { !it.isDoublePage }

        // Apply the first single page layout to empty spreads that have no right page
        val list = productPages.map { twoProductPages ->
            if ((twoProductPages.isEmptyPage()) && twoProductPages.rightProductPage == null) {
                twoProductPages.updateLayout(
                    albumWidth = album.size.width,
                    albumHeight = album.size.height,
                    layout = firstPageLayout,
                    side = Side.LEFT,
                    textMetrics = textMetrics
                )
            } else {
                twoProductPages
            }
        }

        return list.toProductPages().toAlbumPages()
    }

    /**
     * Slot size comes from the layout and the page size, so callers pass a doubled width for
     * double-page layouts.
     */
    private fun forEachPhotoSlot(layout: Layout, pageWidth: Int, pageHeight: Int, action: (Int, Size) -> Unit) {
        for (index in layout.photoIndexes) {
            action(index, layout.getPhotoSize(index, pageWidth, pageHeight))
        }
    }

    /**
     * Takes capacity photos from the front of photos via removeFirstElements before scoring. If no
     * layout has this capacity, or no photos come back, the page is cleared to a fixed fallback
     * layout id. Otherwise every layout of this capacity is tried with the same photos, and one of
     * the top-weight layouts is applied at random.
     */
    private fun fillPage(
        page: AlbumPage,
        capacity: Int,
        photos: MutableList<Photo>,
        layoutsByCapacity: Map<Int, List<Layout>>,
        sizeInfo: AlbumSizeInfo
    ): AlbumPage {
        val layouts = layoutsByCapacity[capacity]

        val availablePhotos = photos.removeFirstElements(capacity)

        return if (layouts.isNullOrEmpty() || availablePhotos.isEmpty()) {
            page.copy(
                layoutExternalId = 1L,
                photoMetadatas = emptyList(),
                stickersMetadata = emptyList(),
                textStickersMetadata = emptyList()
            )
        } else {
            // Starts at 0. Weights are never negative, so every layout either beats or ties the
            // running maximum, and even a layout where nothing matches stays a candidate. Example:
            // weights 2, 4, 4 leave the last two layouts tied.
            var maxWeight = capacity * MatchingMask.NONE.rawValue
            val availableLayouts: MutableList<LayoutInfo> = mutableListOf()
            // Keep the layouts with the highest weight and pick one of them at random
            layouts.forEach { layout ->
                val layoutInfo = createLayoutInfo(
                    photos = availablePhotos,
                    layout = layout,
                    pageWidth = if (layout.isDoublePage) sizeInfo.width * 2 else sizeInfo.width,
                    pageHeight = sizeInfo.height
                )
                if (layoutInfo.weight > maxWeight) {
                    maxWeight = layoutInfo.weight
                    availableLayouts.clear()
                    availableLayouts.add(layoutInfo)
                } else if (layoutInfo.weight == maxWeight) {
                    maxWeight = layoutInfo.weight
                    availableLayouts.add(layoutInfo)
                }
            }

            applyRandomLayout(page, availableLayouts)
        }
    }

    /**
     * Asks for at most layout.capacity photos, and minOf keeps the request within the list's size.
     * When photos are available, the given layout is applied whatever its weight.
     */
    private fun fillPageWithLayout(
        page: AlbumPage,
        photos: MutableList<Photo>,
        layout: Layout,
        sizeInfo: AlbumSizeInfo
    ): AlbumPage {
        val availablePhotos = photos.removeFirstElements(count = minOf(layout.capacity, photos.size))

        return if (availablePhotos.isEmpty()) {
            page.copy(
                layoutExternalId = if (page.index == 0) 47L else 1L,
                photoMetadatas = emptyList(),
                stickersMetadata = emptyList(),
                textStickersMetadata = emptyList()
            )
        } else {
            val layoutInfo = createLayoutInfo(
                photos = availablePhotos,
                layout = layout,
                pageWidth = if (layout.isDoublePage) sizeInfo.width * 2 else sizeInfo.width,
                pageHeight = sizeInfo.height
            )

            applyRandomLayout(page, listOf(layoutInfo))
        }
    }

    /**
     * Applies fillCapacities in order to non-cover pages only: the n-th non-cover page gets the
     * n-th capacity, and non-cover pages past the end of the plan come back unchanged. Cover pages
     * pass through untouched so fillCoverPages can later use the photos placed here. The !! throws
     * if a page's layout can't be found.
     */
    private fun fillNonCoverPages(
        list: List<AlbumPage>,
        productLayouts: List<Layout>,
        album: Album,
        allowedLayoutTypes: Set<LayoutType>,
        fillCapacities: List<Int>,
        autofillPhotos: MutableList<Photo>,
        layoutsByCapacity: Map<Int, List<Layout>>
    ): List<AlbumPage> {
        var nonCoverCount = 0
        return list.map { page ->
            val layout = productLayouts.findLayout(
                layoutId = page.layoutExternalId,
                sizeId = album.size.id,
                coverId = album.cover.albumCoverId,
                allowedLayoutTypes = allowedLayoutTypes
            )!!

            if (layout.isCover) {
                // Ignore, fill cover later
                page
            } else {
                var finalPage = page

                if (nonCoverCount < fillCapacities.size) {
                    val i = nonCoverCount
                    val photoCapacity = fillCapacities[i]

                    finalPage = fillPage(finalPage, photoCapacity, autofillPhotos, layoutsByCapacity, album.size)
                }

                nonCoverCount++

                finalPage
            }
        }
    }

    /**
     * Rebuilds only non-leather cover pages, using the photos on all pages of the given list. A
     * cover layout with id 47 for this album size is preferred. Otherwise the largest enabled
     * cover capacity below the photo count is used. When the chosen layout has a fixed
     * text-sticker area, an empty black text sticker is added, sized so that
     * defaultTextStickerText would fit it in the first listed font.
     */
    private fun fillCoverPages(
        list: List<AlbumPage>,
        productLayouts: List<Layout>,
        album: Album,
        allowedLayoutTypes: Set<LayoutType>
    ): List<AlbumPage> {
        return list.map { page ->
            val layout = productLayouts.findLayout(
                layoutId = page.layoutExternalId,
                sizeId = album.size.id,
                coverId = album.cover.albumCoverId,
                allowedLayoutTypes = allowedLayoutTypes
            )!!

            // Non-cover pages and leather covers are returned as they are.
            if (!layout.isCover || layout.isLeather) {
                page
            } else {
                // A fresh list per cover page, so photos taken from it for the cover leave the
                // other pages untouched.
                val allPhotos = list.flatMap { photoPage -> photoPage.getPagePhotos() }.toMutableList()
                val defaultCoverLayout = productLayouts.firstOrNull {
                    it.isCover && !it.isLeather && 47L == it.id && it.sizeId == album.size.id
                }
                if (defaultCoverLayout != null) {
                    // Default cover layout is available for this album size
                    val coverPageWidth = if (defaultCoverLayout.isDoublePage) {
                        album.size.width * 2
                    } else {
                        album.size.width
                    }
                    val coverPageHeight = album.size.height

                    val updatedPage = fillPageWithLayout(
                        page,
                        allPhotos,
                        defaultCoverLayout,
                        album.size
                    )
                    val fixedTextStickerRect = defaultCoverLayout.getFixedTextStickerRect(
                        canvasWidth = coverPageWidth,
                        canvasHeight = coverPageHeight
                    )

                    if (fixedTextStickerRect != null) {
                        // first() throws if the font provider returns an empty list.
                        val fontName = fontsProvider.getFontNames().first()
                        // The font size is computed from the sample text and the sticker box,
                        // starting from Config.defaultTextSize, while the sticker stored below
                        // carries empty text.
                        val textSize = textMetrics.calculateFontSizeForTextBoxArea(
                            defaultTextStickerText,
                            SizeF(fixedTextStickerRect.width, fixedTextStickerRect.height),
                            fontName,
                            Config.defaultTextSize
                        )

                        val with = updatedPage.copy(
                            textStickersMetadata = listOf(
                                TextStickerMetadata.createFixedTextStickerMetadata(
                                    text = "",
                                    fontName = fontName,
                                    fontHeightPx = textSize,
                                    positionMetadata = fixedTextStickerRect.toTextStickerPosition(
                                        coverPageWidth,
                                        coverPageHeight
                                    ),
                                    pageId = null,
                                    color = Color.BLACK
                                )
                            )
                        )
                        with
                    } else {
                        updatedPage
                    }
                } else {
                    val layouts: List<Layout> = productLayouts.filter { it.isCover && !it.isLeather && it.sizeId == album.size.id && it.enabled }
                    val layoutsByCapacity = layouts.groupBy { it.capacity }

                    // Use the largest capacity below the number of photos that has a cover layout
                    val indexCap = (0 until allPhotos.size).reversed().firstOrNull { index ->
                        layoutsByCapacity.containsKey(index)
                    }

                    indexCap?.let {
                        val updatedPage = fillPage(page, indexCap, allPhotos, layoutsByCapacity, album.size)
                        // The layout is looked up again from the id fillPage just applied, so the
                        // text-sticker area matches the layout actually chosen.
                        val coverLayout = productLayouts.findLayout(
                            layoutId = updatedPage.layoutExternalId,
                            sizeId = album.size.id,
                            coverId = album.cover.albumCoverId,
                            allowedLayoutTypes = setOf(LayoutType.COVER)
                        )!!

                        val coverPageWidth = if (coverLayout.isDoublePage) album.size.width * 2 else album.size.width
                        val coverPageHeight = album.size.height

                        val fixedTextStickerRect = coverLayout.getFixedTextStickerRect(coverPageWidth, coverPageHeight)
                        if (fixedTextStickerRect != null) {
                            val fontName = fontsProvider.getFontNames().first()
                            val textSize = textMetrics.calculateFontSizeForTextBoxArea(
                                defaultTextStickerText,
                                SizeF(fixedTextStickerRect.width, fixedTextStickerRect.height),
                                fontName,
                                Config.defaultTextSize
                            )

                            updatedPage.copy(
                                textStickersMetadata = listOf(
                                    TextStickerMetadata.createFixedTextStickerMetadata(
                                        text = "",
                                        fontName = fontName,
                                        fontHeightPx = textSize,
                                        positionMetadata = fixedTextStickerRect.toTextStickerPosition(
                                            coverPageWidth,
                                            coverPageHeight
                                        ),
                                        pageId = null,
                                        color = Color.BLACK
                                    )
                                )
                            )
                        } else {
                            updatedPage
                        }
                    } ?: page // No cover layout fits the available photos, keep the cover as it is
                }
            }
        }
    }

    /**
     * Converts pages to spreads and back so empty single-page spreads receive a layout, then fills
     * every page that holds no photos. The planned photo total is the larger of the unused photo
     * count and the empty page count, so each empty page is planned at least one photo. Only the
     * previously empty pages are passed on, and their results go back at their previous indexes.
     */
    private fun fillAlbumPages(initialAlbum: Album, productLayouts: List<Layout>): Album {
        var album = initialAlbum

        // Convert album pages to two product pages
        val initialProductPages = album.pages.toProductPages(album, productLayouts).toTwoProductPages()

        val pages: MutableList<AlbumPage> = productLayouts.toAlbumPagesWithLayout(initialProductPages, album).toMutableList()

        // Find all empty pages that exist in the album
        val emptyPages: List<Pair<Int, AlbumPage>> = pages
            .mapIndexed { index, page ->
                (index to page)
            }
            .filter { (_, page) -> page.getPagePhotos().isEmpty() }

        if (emptyPages.isNotEmpty()) {

            val allowedLayoutTypes = album.getAllowedLayoutTypes()

            // Get available layouts
            val layoutsByCapacity = productLayouts.groupLayoutsByCapacity()

            val unusedPhotos = getUnusedPhotos(album)

            // Example: 3 unused photos and 5 empty pages plan 5 photos; 12 unused photos and 5
            // empty pages plan 12.
            val emptyPageAmount = maxOf(unusedPhotos.size, emptyPages.size)

            val fillCapacities = pickCapacities(
                count = emptyPages.size,
                expected = emptyPageAmount,
                layoutsByCapacity = layoutsByCapacity
            )

            // First try to fill empty pages with photos from the album that aren't already present in any page.
            // There could be available photos that were removed from a page
            val autofillPhotos = if (unusedPhotos.size >= fillCapacities.sum()) {
                unusedPhotos.toMutableList()
            } else {
                val existingPhotoCount = album.pages.flatMap { it.getPagePhotos() }.groupBy { it.localImgUri }
                val reusedPhotos = groupPhotosByOrigin(album.photos).flatten()
                    .filter { !unusedPhotos.contains(it) }
                    .sortedBy { existingPhotoCount[it.localImgUri]!!.size }
                unusedPhotos.toMutableList().also {
                    it.addAll(reusedPhotos)
                }
            }

            // Keep only the pages that are empty
            val nonCoverPages = emptyPages.map { it.second }

            // Cover pages inside this list draw their photos only from pages in this same list,
            // after its non-cover pages have been filled.
            val updatedNonCoverPages = fillPages(
                list = nonCoverPages,
                productLayouts = productLayouts,
                album = album,
                allowedLayoutTypes = allowedLayoutTypes,
                fillCapacities = fillCapacities,
                autofillPhotos = autofillPhotos,
                layoutsByCapacity = layoutsByCapacity
            )

            // Put the filled pages back at their original positions
            val emptyPageIndexes = emptyPages.map { it.first }
            // fillPages maps one page to one page, so the same index lines up each result with its
            // emptyPages entry.
            emptyPageIndexes.forEachIndexed { index, oldIndex ->
                pages.replaceAt(oldIndex, updatedNonCoverPages[index])
            }

            album = album.copy(pages = pages)
        }
        return album
    }

    /**
     * Fills empty slots on spreads that contain one of selectedAlbumPages and can take more
     * photos. With selectEmptySlots true, both sides of such a spread are filled; with false, only
     * the sides whose page is itself selected. The album is rebuilt after every single slot, so
     * each following findPhoto call sees the photos placed so far.
     */
    private fun fillPagesWithPhotos(
        initialAlbum: Album,
        allLayouts: List<Layout>,
        selectedAlbumPages: List<AlbumPage> = initialAlbum.pages,
        selectEmptySlots: Boolean = true
    ): Album {
        var album = initialAlbum
        val twoProductPages = album.pages.toTwoProductPages(album, allLayouts)
        val newTwoProductPages = twoProductPages.toMutableList()
        val selectedAlbumPagesIdMap = selectedAlbumPages.associateBy { it.id }
        val selectedTwoProductPages = twoProductPages.filter {
            selectedAlbumPagesIdMap.containsKey(it.leftProductPage.id) || selectedAlbumPagesIdMap.containsKey(it.rightProductPage?.id)
        }

        for (selectedPages in selectedTwoProductPages.filter { it.canAddMorePhotos() }) {
            val indexLeft = album.pages.indexOfFirst { it.id == selectedPages.leftProductPage.id }
            val indexRight = selectedPages.rightProductPage?.id?.let { id ->
                album.pages.indexOfFirst { it.id == id }
            }
            // Located by equality in the working list, which is where setPhoto results are written
            // back.
            val newPagesIndex = newTwoProductPages.indexOf(selectedPages)

            if (newPagesIndex >= 0) {
                val isSelectedLeftPage = selectEmptySlots || selectedAlbumPagesIdMap.containsKey(selectedPages.leftProductPage.id)
                val isSelectedRightPage = selectEmptySlots || selectedAlbumPagesIdMap.containsKey(selectedPages.rightProductPage?.id)
                val emptyPhotoSlots = selectedPages.getEmptyPhotosSlots()

                val filterEmptyPhotoSlots = emptyPhotoSlots.filter { (side, _) ->
                    (if (side == Side.LEFT) isSelectedLeftPage else isSelectedRightPage)
                }

                for (emptyPhoto in filterEmptyPhotoSlots) {
                    val (emptyPhotoSlotSide, indexInPage) = emptyPhoto
                    val pageIndex = if (emptyPhotoSlotSide == Side.LEFT) {
                        indexLeft
                    } else {
                        indexRight!!
                    }
                    // Find photo to fill
                    val photo = findPhoto(album, album.pages[pageIndex], allLayouts, indexInPage)
                    newTwoProductPages.replaceAt(
                        newPagesIndex,
                        newTwoProductPages[newPagesIndex].setPhoto(photo, indexInPage, emptyPhotoSlotSide)
                    )
                    // Rebuilt per slot, not per spread, so findPhoto's unused-photo list and usage
                    // counts include the photo just placed.
                    album = album.copy(pages = newTwoProductPages.toProductPages().toAlbumPages())
                }
            }
        }

        return album
    }

    /**
     * Non-cover pages must be filled first, because the cover pass gathers its photos from the
     * pages this step produces.
     */
    private fun fillPages(
        list: List<AlbumPage>,
        productLayouts: List<Layout>,
        album: Album,
        allowedLayoutTypes: Set<LayoutType>,
        fillCapacities: List<Int>,
        autofillPhotos: MutableList<Photo>,
        layoutsByCapacity: Map<Int, List<Layout>>
    ): List<AlbumPage> {
        var updatedPages = fillNonCoverPages(list, productLayouts, album, allowedLayoutTypes, fillCapacities, autofillPhotos, layoutsByCapacity)

        updatedPages = fillCoverPages(updatedPages, productLayouts, album, allowedLayoutTypes)

        return updatedPages
    }

    /**
     * The resulting pages are the album's cover page followed by the pages Autofiller builds from
     * photos; every other existing page is dropped. fillCoverPages then rebuilds a non-leather
     * cover from the photos on those pages.
     */
    private fun autofillFromPhotos(photos: List<Photo>, productLayouts: List<Layout>, album: Album): Album {
        val newPages = with(AutofillMapper) {
            val autofillAlbum = toAlbumInfo(album)
            val layoutInfo = toLayoutInfos(autofillAlbum, productLayouts)
            val photoInfo = toPhotoInfos(photos)
            val autofilledLayouts = Autofiller.autofill(
                albumInfo = autofillAlbum,
                layouts = layoutInfo,
                photos = photoInfo
            )
            val autofilledProductLayouts = toProductPages(autofillAlbum, autofilledLayouts, productLayouts, photos)
            val allProductPages = autofilledProductLayouts.toProductPages()

            val allowedLayoutTypes = album.getAllowedLayoutTypes()

            // Build initial cover page
            val coverPage = album.buildCoverProductPage(productLayouts, allowedLayoutTypes)

            val autofilledPages = (listOf(coverPage) + allProductPages).toAlbumPages()

            // Fill cover
            fillCoverPages(
                autofilledPages,
                productLayouts,
                album,
                allowedLayoutTypes
            )
        }
        return album.copy(pages = newPages)
    }

    /**
     * Returns null when nothing qualifies. For a non-square slot without forceBestQuality, the
     * order is: a photo that is not low resolution with the slot's aspect ratio, then any photo
     * that is not low resolution, then any photo with the slot's aspect ratio.
     */
    private fun choosePhoto(photos: List<Photo>, slotSize: Size, forceBestQuality: Boolean): Photo? {
        val aspectRatio = AspectRatio.fromDimensions(slotSize.width, slotSize.height)
        return when {
            // Forced quality and square slots both ignore aspect ratio and take the first photo in
            // list order that isn't low resolution, so the caller's ordering decides priority.
            forceBestQuality -> photos.firstOrNull { !it.isLowResolution(slotSize.width, slotSize.height) }
            AspectRatio.SQUARE == aspectRatio -> photos.firstOrNull { !it.isLowResolution(slotSize.width, slotSize.height) }
            else -> {
                val highQuality = photos.firstOrNull {
                    !it.isLowResolution(slotSize.width, slotSize.height) &&
                        AspectRatio.fromDimensions(it.width, it.height) == aspectRatio
                }
                if (highQuality != null) {
                    highQuality
                } else {
                    val suitable = photos.firstOrNull { !it.isLowResolution(slotSize.width, slotSize.height) }
                    if (suitable != null) {
                        suitable
                    } else {
                        photos.firstOrNull {
                            AspectRatio.fromDimensions(it.width, it.height) == aspectRatio
                        }
                    }
                }
            }
        }
    }

    private fun Album.buildCoverProductPage(
        productLayouts: List<Layout>,
        allowedLayoutTypes: Set<LayoutType>
    ) = pages.first {
        productLayouts.findLayout(
            layoutId = it.layoutExternalId,
            sizeId = size.id,
            coverId = cover.albumCoverId,
            allowedLayoutTypes = allowedLayoutTypes
        )!!.isCover
    }.toProductPage(this, productLayouts)

    /**
     * Single-page, non-cover layouts only. This is the pool fillAlbumPages hands to fillPage, so
     * non-cover pages never receive a double-page layout from it.
     */
    private fun List<Layout>.groupLayoutsByCapacity(): Map<Int, List<Layout>> {
        return filter { !it.isDoublePage && !it.isCover }.groupBy { it.capacity }
    }

    /**
     * COVER is allowed in both cases, so findLayout can resolve cover pages.
     */
    private fun Album.getAllowedLayoutTypes(): Set<LayoutType> {
        return if (isSquare) {
            setOf(LayoutType.SINGLE_PAGE_SQUARE, LayoutType.DOUBLE_PAGE_SQUARE, LayoutType.COVER)
        } else {
            setOf(LayoutType.SINGLE_PAGE_LANDSCAPE, LayoutType.DOUBLE_PAGE_LANDSCAPE, LayoutType.COVER)
        }
    }

    /**
     * Fills empty slots only on the spread containing page. selectEmptySlots decides whether the
     * other side of that spread is filled too.
     */
    override fun insertPage(
        album: Album,
        layouts: List<Layout>,
        page: AlbumPage,
        selectEmptySlots: Boolean
    ): Album {
        return fillPagesWithPhotos(album, layouts, listOf(page), selectEmptySlots)
    }

    override fun fillAlbum(photos: List<Photo>, layouts: List<Layout>, album: Album): Album {
        return autofillFromPhotos(photos, layouts, album)
    }

    /**
     * Converts the size and layouts to Autofiller's form and lets Autofiller.clampPageCount bound
     * the page count for photoCount between the settings' min and max.
     */
    override fun countPages(
        albumSizeInfo: AlbumSizeInfo,
        photoCount: Int,
        layouts: List<Layout>,
        albumSettings: AlbumSettings,
    ): Int {
        val autofillAlbum = AutofillMapper.toLayoutInfosFromSize(albumSizeInfo, layouts)
        return Autofiller.clampPageCount(
            minPages = albumSettings.minPages,
            maxPages = albumSettings.maxPages,
            layouts = autofillAlbum,
            photoCount = photoCount
        )
    }

    /**
     * Slots on partly filled pages go first, so photos placed there count as used when
     * fillAlbumPages picks unused photos for empty pages.
     */
    override fun relayout(album: Album, layouts: List<Layout>): Album {
        return fillAlbumPages(fillPagesWithPhotos(album, layouts), layouts)
    }

    /**
     * Returns null when the album has no photos. On a page that already has photos, candidates
     * come first from the origin groups of those photos, least used first; then from unused
     * photos; then the least-used photo on any page. Quality is forced when the slot is small
     * relative to the page.
     */
    fun findPhoto(album: Album, page: AlbumPage, layouts: List<Layout>, indexInPage: Int): Photo? {
        if (album.photos.isEmpty()) {
            return null
        }

        val allowedLayoutTypes = album.getAllowedLayoutTypes()
        val pageLayout: Layout = layouts.findLayout(
            layoutId = page.layoutExternalId,
            sizeId = album.size.id,
            coverId = album.cover.albumCoverId,
            allowedLayoutTypes = allowedLayoutTypes
        )!!

        // Double-page layouts are measured against twice the album width, as slots are sized
        // elsewhere in this class.
        val slot = pageLayout.getPhotoSize(
            indexInPage,
            if (pageLayout.isDoublePage) album.size.width * 2 else album.size.width,
            album.size.height
        )

        val photos = page.getPagePhotos()

        val availablePhotos = getUnusedPhotos(album)

        // Lazy. On a page without photos it is computed only if the chain reaches
        // getLeastUsedPhoto; on a page with photos, the sort below needs it.
        val photoUsage by lazy { countPhotoUsage(album) }

        fun getLeastUsedPhoto(): Photo? {
            // Only photos already placed on pages are candidates, so this returns null when no
            // page has any photo. Among equal counts, the first one counted wins.
            return photoUsage.minByOrNull { it.value }?.key
        }

        fun getWarningUnusedPhoto(): Photo? {
            return availablePhotos.firstOrNull()
        }

        fun findSuitablePhoto(): Photo? {
            // Unused photos only, with quality forced for small slots.
            return choosePhoto(availablePhotos, slot, album.isSizeTooSmall(slot))
        }

        return if (photos.isNotEmpty()) {
            // Photos from the same groups as the photos already on the page, so they can easily be swapped in.
            val groupedAlbum = groupAlbumPhotos(album)

            // Gather all matching groups, keep the photos not on the page and prefer the least used ones
            val toCheck = groupedAlbum
                .flatMap { photoGroup ->
                    if (photos.any { photoGroup.contains(it) }) {
                        photoGroup
                    } else {
                        emptyList()
                    }
                }
                .filter { it !in photos }
                .sortedBy {
                    photoUsage[it] ?: 0
                }

            fun findSuitablePhotoFromList(): Photo? {
                return choosePhoto(toCheck, slot, album.isSizeTooSmall(slot))
            }

            fun getWarningUnusedSuitablePhoto(): Photo? {
                return toCheck.firstOrNull()
            }

            // Fallback order: a suitable group photo, any group photo whatever its fit, a suitable
            // unused photo, any unused photo, then the least-used placed photo.
            val photo = findSuitablePhotoFromList()
                ?: getWarningUnusedSuitablePhoto()
                ?: findSuitablePhoto()
                ?: getWarningUnusedPhoto()
                ?: getLeastUsedPhoto()

            photo
        } else {
            // A page without photos has no groups to draw from, so the chain starts at unused
            // photos.
            val photo = findSuitablePhoto()
                ?: getWarningUnusedPhoto()
                ?: getLeastUsedPhoto()

            photo
        }
    }

    /**
     * True when the slot covers less than a fifth of one album page's area. Example: on a
     * 1000x1000 album, a 400x400 slot has area 160000, below 200000, so choosePhoto insists on
     * resolution over aspect ratio. The comparison uses the single-page size even for double-page
     * layouts.
     */
    private fun Album.isSizeTooSmall(slot: Size): Boolean {
        return slot.width * slot.height < size.width * size.height * 0.2f
    }
}

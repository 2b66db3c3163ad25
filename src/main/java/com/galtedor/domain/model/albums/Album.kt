/*
 * Holds a photo album's settings, pages and photos, and answers questions about it by walking the
 * pages in list order. Most lookups turn a position across the printed spread into a page. Each
 * page's layout is found among the supplied layouts, filtered by the album's size, cover id and
 * square or landscape shape, and takes two positions when the layout is double and one otherwise.
 * Edits go through mapPages, which rebuilds the page list and returns a copy, so callers must keep
 * the returned Album. The album also travels as a Parcelable, with a fixed field order that the
 * writer and the reader share.
 */
package com.galtedor.domain.model.albums

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.data.repository.galtedor.product.isFullFilled
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.layout.LayoutType
import com.galtedor.domain.model.layout.findLayout
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.photo.photoParcelCreator
import com.galtedor.domain.model.photo.isLowResolution
import com.galtedor.domain.model.product.albumsettings.AlbumCoverInfo
import com.galtedor.domain.model.product.albumsettings.AlbumPaperInfo
import com.galtedor.domain.model.product.albumsettings.AlbumSizeInfo
import com.galtedor.domain.model.product.albumsettings.isSquare
import java.io.Serializable
import com.galtedor.data.repository.galtedor.product.scaleToPixels
import com.galtedor.domain.model.common.toRect
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.model.sticker.changeFont
import com.galtedor.domain.model.sticker.fitFixedTextSticker
import com.galtedor.domain.model.sticker.trimContent

/**
 * Equality and hashing are written out by hand below, so a property added to the constructor must
 * also be added to equals, hashCode, writeToParcel and the CREATOR, at the same parcel position.
 */
data class Album(
    override val id: Long?,
    override val externalId: Long?,
    override val uploadedUid: String?,
    override val userId: Long,
    var size: AlbumSizeInfo,
    var cover: AlbumCoverInfo,
    var paper: AlbumPaperInfo,
    override val ladiesPrint: Boolean,
    val pages: List<AlbumPage>,
    val photos: List<Photo>,
    override val title: String,
    override val lastEdited: Long,
    override val isUploading: Boolean,
    override val isPriceIncreasingWarned: Boolean,
    override val isAutoFillSuggested: Boolean,
    val internalPagesCount: Int,
) : AlbumBasicInfo(
    id = id,
    externalId = externalId,
    uploadedUid = uploadedUid,
    userId = userId,
    ladiesPrint = ladiesPrint,
    title = title,
    lastEdited = lastEdited,
    isUploading = isUploading,
    isPriceIncreasingWarned = isPriceIncreasingWarned,
    isAutoFillSuggested = isAutoFillSuggested
), Serializable, Parcelable {

    /**
     * Computed on first read and then cached; because cover is a var, reassigning cover later does
     * not change this value.
     */
    val isLeatherCover by lazy { 1L == cover.albumCoverId }

    /**
     * Recomputed from size on every read, unlike the lazy properties around it.
     */
    val isSquare
        get() = size.isSquare()

    /**
     * Background color of the page whose index field is 0. The !! throws on first read if there is
     * no such page, and, like isLeatherCover, the result is cached.
     */
    val coverColor by lazy { pages.firstOrNull { it.index == 0 }!!.backgroundColor }

    /**
     * Takes the first page by list position, not by its index field, and throws
     * IndexOutOfBoundsException when pages is empty.
     */
    fun getCoverUsedPhotosCount() = pages[0].photoMetadatas.size

    /**
     * Pages with index 0 or 1 are skipped. The set drops repeats of a photo placed more than once,
     * so its size can be smaller than getUsedPhotosCount(false).
     */
    fun getUsedPhotos() =
        pages.filter { it.index > 1 }
            .flatMap { it.photoMetadatas }
            .map { it.photo }.toSet()

    /**
     * Counts placements, not distinct photos; without the cover it skips pages whose index is 0 or
     * 1, the same filter getUsedPhotos uses.
     */
    fun getUsedPhotosCount(withCover: Boolean) =
        pages.filter { withCover || it.index > 1 }.sumOf { it.photoMetadatas.size }

    /**
     * Uses the same page filter as getUsedPhotosCount, applied to text stickers; isEmpty adds the
     * two with the cover included.
     */
    fun getUsedTextStickersCount(withCover: Boolean) =
        pages.filter { withCover || it.index > 1 }.sumOf { it.textStickersMetadata.size }

    fun getTextStickerCount() =
        pages.sumOf { it.textStickersMetadata.size }

    /**
     * Looks only at the first page in the list and returns its first fixed text sticker, or null
     * when pages is empty or that page has none.
     */
    fun getFixedTextSticker() =
        pages.run { if (isEmpty()) null else first().textStickersMetadata }?.find { it.isFixed }


    /**
     * Returns the first page, in list order, holding any photo that isLowResolution flags for its
     * slot; the check needs the album, the page and the layouts.
     */
    fun getFirstWithLowResolutionPage(layouts: List<Layout>): AlbumPage? = pages.find { page ->
        page.photoMetadatas.any { photoMetadata ->
            photoMetadata.isLowResolution(
                album = this,
                albumPage = page,
                layouts = layouts
            )
        }
    }


    /**
     * Pages with index 0 or 1 are checked only when includeCover is true; returns the first page
     * that isFullFilled rejects, or null when every page passes.
     */
    fun getFirstRawPage(layouts: List<Layout>, includeCover: Boolean): AlbumPage? = pages.find {
        (it.index > 1 || includeCover) && !it.isFullFilled(layouts)
    }

    /**
     * Searches only COVER layouts for the first page in the list; the !! throws if none matches
     * the page's layout id, size and cover.
     */
    fun getCoverLayout(layouts: List<Layout>): Layout = findLayout(
        layouts,
        layoutExternalId = pages[0].layoutExternalId,
        sizeId = size.id,
        albumCoverId = cover.albumCoverId,
        filterLayoutTypes = setOf(LayoutType.COVER)
    )!!

    /**
     * Returns a copy and leaves the receiver as it was.
     */
    fun update(newPhotos: List<Photo>, newPages: List<AlbumPage>): Album {
        return copy(pages = newPages, photos = newPhotos)
    }

    /**
     * Compares every constructor property one by one; the lazy values are left out because they
     * are derived from cover and pages.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Album) return false
        if (id != other.id) return false
        if (externalId != other.externalId) return false
        if (uploadedUid != other.uploadedUid) return false
        if (userId != other.userId) return false
        if (size != other.size) return false
        if (cover != other.cover) return false
        if (paper != other.paper) return false
        if (ladiesPrint != other.ladiesPrint) return false
        if (pages != other.pages) return false
        if (photos != other.photos) return false
        if (title != other.title) return false
        if (lastEdited != other.lastEdited) return false
        if (isUploading != other.isUploading) return false
        if (isPriceIncreasingWarned != other.isPriceIncreasingWarned) return false
        if (isAutoFillSuggested != other.isAutoFillSuggested) return false
        return internalPagesCount == other.internalPagesCount
    }

    /**
     * Combines the same properties that equals compares, in the same order, multiplying by 31 at
     * each step; booleans count as 1 or 0 and null values as 0.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (externalId?.hashCode() ?: 0)
        result = 31 * result + (uploadedUid?.hashCode() ?: 0)
        result = 31 * result + userId.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + cover.hashCode()
        result = 31 * result + paper.hashCode()
        result = 31 * result + (if (ladiesPrint) 1 else 0)
        result = 31 * result + pages.hashCode()
        result = 31 * result + photos.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + lastEdited.hashCode()
        result = 31 * result + (if (isUploading) 1 else 0)
        result = 31 * result + (if (isPriceIncreasingWarned) 1 else 0)
        result = 31 * result + (if (isAutoFillSuggested) 1 else 0)
        result = 31 * result + internalPagesCount.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in CREATOR.createFromParcel; changing one without the
     * other shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // A nullable Long is written as a flag int, either 1 followed by the value or a lone
            // 0, and the reader checks the flag before reading a long.
            id?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            externalId?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            writeString(uploadedUid)
            writeLong(userId)
            writeSerializable(size)
            writeSerializable(cover)
            writeSerializable(paper)
            writeInt(if (ladiesPrint) 1 else 0)
            // Each list is preceded by its size so the reader knows how many items to read. Pages
            // go as Serializable objects, while photos use their own parcel format.
            writeInt(pages.size)
            pages.forEach { writeSerializable(it) }
            writeInt(photos.size)
            photos.forEach { it.writeToParcel(parcel, 0) }
            writeString(title)
            writeLong(lastEdited)
            writeInt(if (isUploading) 1 else 0)
            writeInt(if (isPriceIncreasingWarned) 1 else 0)
            writeInt(if (isAutoFillSuggested) 1 else 0)
            writeInt(internalPagesCount)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Album> = object : Parcelable.Creator<Album> {
            // Reads fields back in writeToParcel's order. A cast throws ClassCastException if a
            // different type was written, and title's !! throws if a null string comes back.
            override fun createFromParcel(parcel: Parcel): Album = Album(
                id = if (parcel.readInt() != 0) parcel.readLong() else null,
                externalId = if (parcel.readInt() != 0) parcel.readLong() else null,
                uploadedUid = parcel.readString(),
                userId = parcel.readLong(),
                size = parcel.readSerializable() as AlbumSizeInfo,
                cover = parcel.readSerializable() as AlbumCoverInfo,
                paper = parcel.readSerializable() as AlbumPaperInfo,
                ladiesPrint = parcel.readInt() != 0,
                pages = List(parcel.readInt()) { parcel.readSerializable() as AlbumPage },
                photos = List(parcel.readInt()) { photoParcelCreator.createFromParcel(parcel) },
                title = parcel.readString()!!,
                lastEdited = parcel.readLong(),
                isUploading = parcel.readInt() != 0,
                isPriceIncreasingWarned = parcel.readInt() != 0,
                isAutoFillSuggested = parcel.readInt() != 0,
                internalPagesCount = parcel.readInt()
            )

            override fun newArray(size: Int): Array<Album?> = arrayOfNulls(size)
        }

        const val FRONT_COVER_DOUBLE_PAGE_INDEX = 0

        /**
         * Right half of the 0 to 100 box that PAGE_BOUNDS spans; trimTextStickersContent passes it
         * for cover layouts.
         */
        val COVER_BOUNDS = RectF(50f, 0f, 100f, 100f)
        val PAGE_BOUNDS = RectF(0f, 0f, 100f, 100f)
    }
}

/**
 * Rebuilds every page through transform and returns a copy holding the new list. Each page's
 * layout decides how many positions it takes, and transform receives the page's starting position:
 * if the first layout is double and the second single, the pages start at 0, 2 and 3. The !!
 * throws if a page's layout is not among layouts, and require throws IllegalArgumentException if
 * transform changes a page's index field.
 */
fun Album.mapPages(
    layouts: List<Layout>,
    transform: (AlbumPage, pageIndex: Int, layout: Layout) -> AlbumPage
): Album {
    val sizeId = size.id
    val albumCoverId = cover.albumCoverId
    // Pages are matched only against layouts of the album's own shape plus cover layouts.
    // getLayout, getPagesCount and getPageByIndex build the same set, and all four must agree or
    // they will map positions differently.
    val filterLayoutIds = if (isSquare) {
        setOf(
            LayoutType.SINGLE_PAGE_SQUARE,
            LayoutType.DOUBLE_PAGE_SQUARE,
            LayoutType.COVER
        )
    } else {
        setOf(
            LayoutType.SINGLE_PAGE_LANDSCAPE,
            LayoutType.DOUBLE_PAGE_LANDSCAPE,
            LayoutType.COVER
        )
    }
    val newPages = ArrayList<AlbumPage>()
    // Position where the current page starts, advanced by the page's span after transform runs.
    var nextPageIndex = 0
    for (oldPage in pages) {
        val layout = findLayout(
            allLayouts = layouts,
            layoutExternalId = oldPage.layoutExternalId,
            sizeId = sizeId,
            albumCoverId = albumCoverId,
            filterLayoutTypes = filterLayoutIds
        )!!
        val nextPageIncrement = if (layout.isDoublePage) {
            2
        } else {
            1
        }
        val newPage = transform(oldPage, nextPageIndex, layout)
        require(newPage.index == oldPage.index)
        newPages.add(newPage)
        nextPageIndex += nextPageIncrement
    }
    // toList copies newPages, so the returned album does not share the mutable builder list.
    val newAlbum = copy(pages = newPages.toList())
    return newAlbum
}

/**
 * Returns null when no page covers pageIndex; the id is read from the page itself, not from a
 * looked-up layout.
 */
fun Album.getLayoutId(
    pageIndex: Int,
    layouts: List<Layout>
): Long? {
    return getPageByIndex(
        index = pageIndex,
        layouts = layouts
    )?.layoutExternalId
}

fun Album.getLayout(
    pageIndex: Int,
    layouts: List<Layout>
): Layout {
    // Unlike getLayoutId, throws when no page covers pageIndex; the message carries the position
    // and the album's text form.
    val page = getPageByIndex(index = pageIndex, layouts = layouts) ?: throw KotlinNullPointerException("$pageIndex, $this")
    val sizeId = size.id
    val albumCoverId = cover.albumCoverId
    val filterLayoutIds = if (isSquare) {
        setOf(
            LayoutType.SINGLE_PAGE_SQUARE,
            LayoutType.DOUBLE_PAGE_SQUARE,
            LayoutType.COVER
        )
    } else {
        setOf(
            LayoutType.SINGLE_PAGE_LANDSCAPE,
            LayoutType.DOUBLE_PAGE_LANDSCAPE,
            LayoutType.COVER
        )
    }
    // Repeats the lookup getPageByIndex already did for this page; the !! throws if it fails.
    val layout = findLayout(
        allLayouts = layouts,
        layoutExternalId = page.layoutExternalId,
        sizeId = sizeId,
        albumCoverId = albumCoverId,
        filterLayoutTypes = filterLayoutIds
    )
    return layout!!
}

/**
 * Keys are each photo's indexInPage, and associateBy keeps the last entry when keys repeat.
 * Returns null when no page covers pageIndex; if a double page starts at position 2, positions 2
 * and 3 return the same map.
 */
fun Album.getPhotos(
    pageIndex: Int,
    layouts: List<Layout>
): Map<Int, PhotoMetadata>? {
    return getPageByIndex(
        index = pageIndex,
        layouts = layouts
    )?.photoMetadatas?.associateBy { photo ->
        photo.indexInPage
    }
}

/**
 * Works like getPhotos, keyed by each sticker's indexInList.
 */
fun Album.getStickers(
    pageIndex: Int,
    layouts: List<Layout>
): Map<Int, StickerMetadata>? {
    return getPageByIndex(
        index = pageIndex,
        layouts = layouts
    )?.stickersMetadata?.associateBy { sticker ->
        sticker.indexInList
    }
}

fun Album.getTextStickers(
    pageIndex: Int,
    layouts: List<Layout>
): Map<Int, TextStickerMetadata>? {
    return getPageByIndex(
        index = pageIndex,
        layouts = layouts
    )?.textStickersMetadata?.associateBy { sticker ->
        sticker.indexInList
    }
}

/**
 * Unlike the lookups around it, matches pageIndex against the page's index field directly and
 * needs no layouts, so it skips the position walk in getPageByIndex.
 */
fun Album.getTextStickerAt(pageIndex: Int, stickerIndex: Int): TextStickerMetadata? {
    return pages.firstOrNull { page ->
        page.index == pageIndex
    }?.textStickersMetadata?.firstOrNull { sticker ->
        sticker.indexInList == stickerIndex
    }
}

/**
 * Returns null when no page covers pageIndex or that page has no photo at photoIndex.
 */
fun Album.getPhotoMetadata(
    pageIndex: Int,
    photoIndex: Int,
    layouts: List<Layout>
): PhotoMetadata? {
    return getPageByIndex(
        index = pageIndex,
        layouts = layouts
    )?.run {
        getPhotoMetadataByIndex(
            index = photoIndex
        )
    }
}

/**
 * Sums the positions each page takes: 2 for a double layout, 1 otherwise. With includeCover false,
 * cover layouts count as 0, so a double cover followed by two single pages gives 4 with the cover
 * and 2 without.
 */
fun Album.getPagesCount(
    layouts: List<Layout>,
    includeCover: Boolean
): Int {
    val sizeId = size.id
    val albumCoverId = cover.albumCoverId
    val filterLayoutIds = if (isSquare) {
        setOf(
            LayoutType.SINGLE_PAGE_SQUARE,
            LayoutType.DOUBLE_PAGE_SQUARE,
            LayoutType.COVER
        )
    } else {
        setOf(
            LayoutType.SINGLE_PAGE_LANDSCAPE,
            LayoutType.DOUBLE_PAGE_LANDSCAPE,
            LayoutType.COVER
        )
    }
    return pages.sumBy { page ->
        val layout = findLayout(
            allLayouts = layouts,
            layoutExternalId = page.layoutExternalId,
            sizeId = sizeId,
            albumCoverId = albumCoverId,
            filterLayoutTypes = filterLayoutIds
        )!!
        if (includeCover) {
            if (layout.isDoublePage) {
                2
            } else {
                1
            }
        } else {
            if (layout.isCover) {
                0
            } else {
                if (layout.isDoublePage) {
                    2
                } else {
                    1
                }
            }
        }
    }
}

/**
 * Walks pages in order, tracking firstPageIndex, the position where the current page starts, and
 * returns the page whose span holds index. With a double first page, index 0 and 1 both return
 * that page and index 2 returns the next one; negative or past-the-end positions return null.
 */
fun Album.getPageByIndex(
    index: Int,
    layouts: List<Layout>
): AlbumPage? {
    val sizeId = size.id
    val albumCoverId = cover.albumCoverId
    val filterLayoutIds = if (isSquare) {
        setOf(
            LayoutType.SINGLE_PAGE_SQUARE,
            LayoutType.DOUBLE_PAGE_SQUARE,
            LayoutType.COVER
        )
    } else {
        setOf(
            LayoutType.SINGLE_PAGE_LANDSCAPE,
            LayoutType.DOUBLE_PAGE_LANDSCAPE,
            LayoutType.COVER
        )
    }
    var firstPageIndex = 0
    for (page in pages) {
        val layout = findLayout(
            allLayouts = layouts,
            layoutExternalId = page.layoutExternalId,
            sizeId = sizeId,
            albumCoverId = albumCoverId,
            filterLayoutTypes = filterLayoutIds
        )!!
        val pagesCount = if (layout.isDoublePage) {
            2
        } else {
            1
        }
        // until excludes the end, so a single page starting at 3 covers only 3, and a double page
        // starting at 3 covers 3 and 4.
        if (index in firstPageIndex until firstPageIndex + pagesCount) {
            return page
        }
        firstPageIndex += pagesCount
    }
    return null
}

/**
 * Only photos and text stickers count, cover pages included; other stickers on a page do not make
 * the album non-empty.
 */
fun Album.isEmpty(): Boolean {
    return getUsedPhotosCount(withCover = true) + getUsedTextStickersCount(withCover = true) == 0
}

fun Album.isNotEmpty(): Boolean {
    return !isEmpty()
}

/**
 * Every photo in the album list starts at 0, so unused photos still appear, and a photo placed on
 * a page but missing from photos gets its own entry starting at 1. For example, a photo used on
 * two pages maps to 2.
 */
fun Album.photosAndOcurrences(): Map<Photo, Int> {
    val result = mutableMapOf<Photo, Int>()
    photos.forEach { photo ->
        result[photo] = 0
    }
    pages.forEach { page ->
        page.photoMetadatas.forEach { photo ->
            val previous = result[photo.photo]
            val newValue = if (previous != null) {
                previous + 1
            } else {
                1
            }
            result[photo.photo] = newValue
        }
    }
    return result
}

/**
 * Keeps page order, then each page's own order; repeated placements of the same photo all appear.
 */
fun Album.allPhotoMetadatas(): List<PhotoMetadata> {
    val result = mutableListOf<PhotoMetadata>()
    pages.forEach { page ->
        page.photoMetadatas.forEach { metadata ->
            result.add(metadata)
        }
    }
    return result
}

/**
 * A page matches when the requested position is its start or, for a double layout, the position
 * right after it, so pageIndex 3 hits a double page starting at 2. Only the sticker whose
 * indexInList equals stickerIndex is refitted; every other page and sticker comes back unchanged.
 */
fun Album.changeTextStickerFont(
    pageIndex: Int,
    stickerIndex: Int,
    fontName: String,
    layouts: List<Layout>,
    textMetrics: TextMetrics
): Album {
    return mapPages(layouts) { page, pageIndex2, layout ->
        if (pageIndex == pageIndex2 || (layout.isDoublePage && pageIndex == pageIndex2 + 1)) {
            // Canvas size in pixels at 300 dpi; a double page is twice as wide as a single page of
            // this size.
            val canvasWidth = if (layout.isDoublePage) {
                scaleToPixels(baseSize = size.width * 2, dpi = 300f)
            } else {
                scaleToPixels(baseSize = size.width, dpi = 300f)
            }
            val canvasHeight = scaleToPixels(baseSize = size.height, dpi = 300f)
            // These are the same boxes as Album.COVER_BOUNDS and Album.PAGE_BOUNDS.
            val bounds = if (layout.isCover) {
                RectF(50f, 0f, 100f, 100f)
            } else {
                RectF(0f, 0f, 100f, 100f)
            }
            page.mapTextStickers { sticker ->
                if (sticker.indexInList == stickerIndex) {
                    sticker.changeFont(
                        fontName = fontName,
                        canvasWidth = canvasWidth,
                        canvasHeight = canvasHeight,
                        bounds = bounds,
                        textMetrics = textMetrics
                    )
                } else {
                    sticker
                }
            }
        } else {
            page
        }
    }
}

/**
 * Changes only the page at position 0 whose layout is a cover. Every fixed sticker there gets the
 * new text, font and color and is then fitted into the layout's fixed text rect at 300 dpi; when
 * the layout has no such rect, the page is left unchanged.
 */
fun Album.updateFixedTextStickerOnCover(
    text: String,
    fontName: String,
    color: Int,
    textMetrics: TextMetrics,
    layouts: List<Layout>
): Album {
    return mapPages(layouts) { page, pageIndex, layout ->
        if (pageIndex == 0 && layout.isCover) {
            val width = if (layout.isDoublePage) {
                size.width * 2
            } else {
                size.width
            }
            val height = size.height
            val pageWidthPx = scaleToPixels(baseSize = width, dpi = 300f)
            val pageHeightPx = scaleToPixels(baseSize = height, dpi = 300f)
            val fixedTextStickerRectF = layout.getFixedTextStickerRect(
                canvasWidth = pageWidthPx,
                canvasHeight = pageHeightPx
            )
            // Converts the float rect into the Rect form that fitFixedTextSticker takes.
            val fixedTextStickerRect = fixedTextStickerRectF?.toRect()
            if (fixedTextStickerRect != null) {
                page.mapTextStickers { sticker ->
                    if (sticker.isFixed) {
                        // Only content, font name and color change; the other text settings are
                        // kept from the existing sticker.
                        val originalTextMetadata = sticker.textMetadata
                        val copiedTextSticker = sticker.copy(
                            content = text,
                            textMetadata = originalTextMetadata.copy(
                                fontName = fontName,
                                color = color
                            )
                        )
                        copiedTextSticker.fitFixedTextSticker(
                            canvasWidth = pageWidthPx,
                            canvasHeight = pageHeightPx,
                            fixedTextStickerRect = fixedTextStickerRect,
                            textMetrics = textMetrics
                        )
                    } else {
                        sticker
                    }
                }
            } else {
                page
            }
        } else {
            page
        }
    }
}

/**
 * Works out the pixel sizes once, then trims every page's text stickers with trimContent. It uses
 * the cover box for cover layouts and the full box otherwise, at the page's single or double
 * width.
 */
fun Album.trimTextStickersContent(
    defaultTextStickerContent: String,
    textMetrics: TextMetrics,
    layouts: List<Layout>
): Album {
    val singlePageWidthPx = scaleToPixels(baseSize = size.width, dpi = 300f)
    val doublePageWidthPx = scaleToPixels(baseSize = size.width * 2, dpi = 300f)
    val pageHeightPx = scaleToPixels(baseSize = size.height, dpi = 300f)
    return mapPages(layouts) { page, _, layout ->
        val pageBounds = if (layout.isCover) {
            Album.COVER_BOUNDS
        } else {
            Album.PAGE_BOUNDS
        }
        val currentPageSize = if (layout.isDoublePage) {
            doublePageWidthPx
        } else {
            singlePageWidthPx
        }
        val currentPageHeight = pageHeightPx
        val trimmedTextStickers = page.textStickersMetadata.trimContent(
            defaultTextStickerContent = defaultTextStickerContent,
            canvasWidthPx = currentPageSize,
            canvasHeightPx = currentPageHeight,
            bounds = pageBounds,
            textMetrics = textMetrics
        )
        page.copy(
            textStickersMetadata = trimmedTextStickers
        )
    }
}

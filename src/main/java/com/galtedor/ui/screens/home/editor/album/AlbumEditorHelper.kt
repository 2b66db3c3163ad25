/*
 * Applies editing operations to an Album by converting its flat page list into two-page spreads
 * (TwoProductPages) with the given layouts. Each operation changes one spread, or all of them, and
 * most then run checkConsistency against the album's photos. The spreads are then flattened back
 * through toProductPages().toAlbumPages() into an album.copy whose lastEdited is the current time.
 * Functions that take a nullable album or layout list return the album unchanged when either is
 * null. A page index maps to a spread by dividing by two, with even indexes on the left side and
 * odd ones on the right. The object also compares pages while ignoring metadata ids, counts pages
 * for a size and cover, and inserts or removes whole spreads.
 */
package com.galtedor.ui.screens.home.editor.album

import com.galtedor.core.utils.replaceAllElements
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.albums.AlbumPage
import com.galtedor.domain.model.albums.getLayoutId
import com.galtedor.domain.model.color.Color
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.layout.LayoutType
import com.galtedor.domain.model.layout.findLayout
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.product.ProductPage
import com.galtedor.domain.model.product.Side
import com.galtedor.domain.model.product.TwoProductPages
import com.galtedor.domain.model.product.checkConsistency
import com.galtedor.domain.model.product.removeSticker
import com.galtedor.domain.model.product.removeTextSticker
import com.galtedor.domain.model.product.setPhoto
import com.galtedor.domain.model.product.toAlbumPages
import com.galtedor.domain.model.product.toProductPages
import com.galtedor.domain.model.product.toTwoProductPages
import com.galtedor.domain.model.product.updateBackgroundColor
import com.galtedor.domain.model.product.updateLayout
import com.galtedor.domain.model.product.updatePhoto
import com.galtedor.domain.model.product.albumsettings.AlbumCoverInfo
import com.galtedor.domain.model.product.albumsettings.AlbumSizeInfo
import com.galtedor.domain.model.product.albumsettings.isSquare
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.domain.model.sticker.updateColor

import kotlin.LazyThreadSafetyMode
import org.koin.core.component.KoinComponent

/**
 * Holds no album state of its own; the only field is the lazily resolved TextMetrics, so every
 * result comes from the arguments alone.
 */
internal object AlbumEditorHelper : KoinComponent {

    /**
     * Resolved from Koin on first access only, which happens in changeLayout; SYNCHRONIZED makes
     * concurrent first callers share one lookup and one instance.
     */
    private val textMetricsLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<TextMetrics>()
    }
    private val textMetrics: TextMetrics
        get() = textMetricsLazy.value

    /**
     * Keeps the map keys but clears each photo metadata id to null, so two pages with the same
     * content but different stored ids compare equal in arePagesEqual.
     */
    private fun copyPhotoMetadata(page: ProductPage): Map<Int, PhotoMetadata> =
        page.photo.map { (photoId, photoMetadata) ->
            photoId to photoMetadata.copy(id = null)
        }.toMap()

    /**
     * Sets every sticker id to -1 for the same id-blind comparison; slot keys are untouched.
     */
    private fun copyStickers(page: ProductPage): Map<Int, StickerMetadata> =
        page.sticker.map { (stickerId, stickerMedadata) ->
            stickerId to stickerMedadata.copy(id = -1)
        }.toMap()

    /**
     * Sets every text sticker id to -1, matching copyStickers, so only text content and placement
     * affect equality.
     */
    private fun copyTextStickers(page: ProductPage): Map<Int, TextStickerMetadata> =
        page.textSticker.map { (textId, textMetadata) ->
            textId to textMetadata.copy(id = -1)
        }.toMap()

    /*
     * This function checks if pages are equal. To compare ProductPage instances, all Metadata Ids
     * must be reset
     */
    fun arePagesEqual(page1: ProductPage?, page2: ProductPage?): Boolean {
        // A null page stays null through the safe call, so two nulls compare equal while a null
        // and a non-null page never do.
        val page1Fix = page1?.copy(
            photo = copyPhotoMetadata(page1),
            sticker = copyStickers(page1),
            textSticker = copyTextStickers(page1)
        )
        val page2Fix = page2?.copy(
            photo = copyPhotoMetadata(page2),
            sticker = copyStickers(page2),
            textSticker = copyTextStickers(page2)
        )
        // Relies on ProductPage structural equality over all remaining fields once the ids are
        // normalized.
        return page1Fix == page2Fix
    }

    /**
     * Example: index 5 gives Pair(2, RIGHT) and index 4 gives Pair(2, LEFT), so both pages of
     * spread 2 share one spread entry.
     */
    private fun Int.toPageAndSide() =
        Pair(this / 2, if (this % 2 == 0) Side.LEFT else Side.RIGHT)

    fun setPageBackgroundColor(
        album: Album?,
        availableLayouts: List<Layout>?,
        selectedPageNo: Int,
        colorIndex: Int
    ): Album? {
        if (album == null || availableLayouts == null) {
            return album
        }

        // With no pages the album comes back unchanged and lastEdited is not touched.
        if (album.pages.isNotEmpty()) {
            val twoPageNo = selectedPageNo / 2
            val left = selectedPageNo % 2 == 0
            // Exactly one side receives the color and the other gets null. For example,
            // selectedPageNo 3 gives spread 1 with color1 null and color2 colorIndex.
            val color1 = if (left) colorIndex else null
            val color2 = if (!left) colorIndex else null
            val twoProductPages =
                album.pages.toTwoProductPages(
                    album,
                    availableLayouts
                ).toMutableList()
            twoProductPages[twoPageNo] =
                twoProductPages[twoPageNo].updateBackgroundColor(color1, color2)
            // The consistency pass runs over every spread after the edit, and replaceAllElements
            // swaps the list contents in place with its result.
            twoProductPages.replaceAllElements(twoProductPages.checkConsistency(album.photos))
            return album.copy(
                pages = twoProductPages.toProductPages().toAlbumPages(),
                lastEdited = System.currentTimeMillis()
            )
        }
        return album
    }

    fun setBackgroundColorForAllPages(
        album: Album?,
        availableLayouts: List<Layout>?,
        colorIndex: Int
    ): Album? {
        if (album == null || availableLayouts == null) {
            return album
        }

        val twoProductPages =
            album.pages.toTwoProductPages(
                album,
                availableLayouts
            ).toMutableList()
        // Spread 0 is the cover and keeps its background; every later spread gets colorIndex on
        // both sides.
        if (twoProductPages.size > 0) {
            twoProductPages.replaceAllElements(
                twoProductPages.mapIndexed { index, twoPages ->
                    if (index == 0) {
                        // Cover: Don't change the background
                        twoPages
                    } else {
                        twoPages.updateBackgroundColor(colorIndex, colorIndex)
                    }
                }
            )
        }
        // Runs even when there are no spreads, so lastEdited is still updated for an empty album.
        twoProductPages.replaceAllElements(twoProductPages.checkConsistency(album.photos))

        return album.copy(
            pages = twoProductPages.toProductPages().toAlbumPages(),
            lastEdited = System.currentTimeMillis()
        )
    }

    fun setPhotos(album: Album?, availableLayouts: List<Layout>?, newPhotos: List<Photo>): Album? {
        // When the photo lists are equal, the same album instance is returned without a new
        // lastEdited.
        if (availableLayouts == null || album == null || album.photos == newPhotos) {
            return album
        }

        val twoProductPages =
            album.pages.toTwoProductPages(
                album,
                availableLayouts
            ).toMutableList()
        // Checks against newPhotos rather than album.photos, because the copy below replaces the
        // album's photo list with them.
        twoProductPages.replaceAllElements(twoProductPages.checkConsistency(newPhotos))

        return album.copy(
            pages = twoProductPages.toProductPages().toAlbumPages(),
            photos = newPhotos,
            lastEdited = System.currentTimeMillis()
        )
    }

    fun changeLayout(
        album: Album?,
        availableLayouts: List<Layout>?,
        layout: Layout,
        pageIndex: Int
    ): Album? {
        // No-op when the page already uses a layout with this id, which avoids a needless relayout
        // and timestamp change.
        if (availableLayouts == null || album == null || album.getLayoutId(pageIndex, availableLayouts) == layout.id) {
            return album
        }
        val twoPageNo = pageIndex / 2

        val twoProductPages =
            album.pages.toTwoProductPages(
                album,
                availableLayouts
            ).toMutableList()
        // updateLayout receives the album's page size, the side from the index parity, and
        // textMetrics, which is why the lazy field exists.
        twoProductPages[twoPageNo] = twoProductPages[twoPageNo].updateLayout(
            album.size.width,
            album.size.height,
            layout,
            if (pageIndex % 2 == 0) Side.LEFT else Side.RIGHT,
            textMetrics
        )
        twoProductPages.replaceAllElements(twoProductPages.checkConsistency(album.photos))
        return album.copy(
            pages = twoProductPages.toProductPages().toAlbumPages(),
            lastEdited = System.currentTimeMillis()
        )
    }

    /// Sticker Handling
    fun removeSticker(
        album: Album?,
        availableLayouts: List<Layout>?,
        pageIndex: Int,
        stickerId: Int
    ): Album? {
        if (availableLayouts == null || album == null) {
            return album
        }

        val twoProductPages =
            album.pages.toTwoProductPages(
                album,
                availableLayouts
            ).toMutableList()
        // Guards against an album with no spreads; the consistency pass and copy below still run
        // either way.
        if (twoProductPages.size > 0) {
            val (twoPageNo, side) = pageIndex.toPageAndSide()

            twoProductPages[twoPageNo] =
                twoProductPages[twoPageNo].removeSticker(stickerId, side)
        }
        twoProductPages.replaceAllElements(twoProductPages.checkConsistency(album.photos))

        return album.copy(
            pages = twoProductPages.toProductPages().toAlbumPages(),
            lastEdited = System.currentTimeMillis()
        )
    }

    fun setPhoto(
        album: Album?,
        availableLayouts: List<Layout>?,
        pageIndex: Int,
        slotIndex: Int,
        photo: Photo?
    ): Album? {
        if (availableLayouts == null || album == null) {
            return album
        }

        val twoProductPages =
            album.pages.toTwoProductPages(
                album,
                availableLayouts
            ).toMutableList()
        // Unlike setPhotoMetadata, an album with no spreads is returned as is, without a
        // consistency pass or a new lastEdited.
        if (twoProductPages.size > 0) {
            val (twoPageNo, side) = pageIndex.toPageAndSide()
            // A null photo is passed through to setPhoto together with the slot and side.
            twoProductPages[twoPageNo] =
                twoProductPages[twoPageNo].setPhoto(photo, slotIndex, side)
            twoProductPages.replaceAllElements(twoProductPages.checkConsistency(album.photos))

            return album.copy(
                pages = twoProductPages.toProductPages().toAlbumPages(),
                lastEdited = System.currentTimeMillis()
            )
        }
        return album
    }

    fun setPhotoMetadata(
        album: Album?,
        availableLayouts: List<Layout>?,
        pageIndex: Int,
        slotIndex: Int,
        photoMetadata: PhotoMetadata
    ): Album? {
        if (availableLayouts == null || album == null) {
            return album
        }

        val twoProductPages =
            album.pages.toTwoProductPages(
                album,
                availableLayouts
            ).toMutableList()
        if (twoProductPages.size > 0) {
            val (twoPageNo, side) = pageIndex.toPageAndSide()
            // Replaces the metadata in slotIndex on the chosen side through updatePhoto; the
            // surrounding flow matches removeSticker.
            twoProductPages[twoPageNo] =
                twoProductPages[twoPageNo].updatePhoto(photoMetadata, slotIndex, side)
        }
        twoProductPages.replaceAllElements(twoProductPages.checkConsistency(album.photos))
        return album.copy(
            pages = twoProductPages.toProductPages().toAlbumPages(),
            lastEdited = System.currentTimeMillis()
        )
    }

    fun setTextColor(
        album: Album?,
        availableLayouts: List<Layout>?,
        pageIndex: Int,
        stickerId: Int,
        color: Color
    ): Album? {
        if (availableLayouts == null || album == null) {
            return album
        }

        val twoProductPages =
            album.pages.toTwoProductPages(
                album,
                availableLayouts
            ).toMutableList()
        if (twoProductPages.size > 0) {
            val (twoPageNo, side) = pageIndex.toPageAndSide()
            // Destructures the spread into its left and right pages; either may be null.
            val (page1, page2) = twoProductPages[twoPageNo]
            // If the chosen side has no page, the spreads stay unchanged but the album is still
            // copied with a new timestamp.
            var page = if (side == Side.LEFT) page1 else page2
            if (page != null) {
                val textStickers = page.textSticker.toMutableMap()
                // An unknown stickerId yields null, so the map is left as it was; otherwise the
                // entry is replaced by the recolored sticker.
                textStickers[stickerId]?.updateColor(color.color)
                    ?.let { textStickers[stickerId] = it }
                page = page.copy(textSticker = textStickers)
                // Rebuilds the spread with only the edited side swapped, so the other page keeps
                // its original instance.
                twoProductPages[twoPageNo] = if (side == Side.LEFT) {
                    TwoProductPages(page, page2)
                } else {
                    TwoProductPages(page1, page)
                }
            }
        }

        twoProductPages.replaceAllElements(twoProductPages.checkConsistency(album.photos))
        return album.copy(
            pages = twoProductPages.toProductPages().toAlbumPages(),
            lastEdited = System.currentTimeMillis()
        )
    }

    fun removeTextSticker(
        album: Album?,
        availableLayouts: List<Layout>?,
        pageIndex: Int,
        stickerId: Int
    ): Album? {
        if (availableLayouts == null || album == null) {
            return album
        }

        val twoProductPages =
            album.pages.toTwoProductPages(
                album,
                availableLayouts
            ).toMutableList()
        if (twoProductPages.size > 0) {
            // Removes the text sticker from the chosen side through the spread's
            // removeTextSticker.
            val (twoPageNo, side) = pageIndex.toPageAndSide()
            twoProductPages[twoPageNo] =
                twoProductPages[twoPageNo].removeTextSticker(stickerId, side)
        }
        twoProductPages.replaceAllElements(twoProductPages.checkConsistency(album.photos))
        return album.copy(
            pages = twoProductPages.toProductPages().toAlbumPages(),
            lastEdited = System.currentTimeMillis()
        )
    }

    fun movePage(
        album: Album?,
        availableLayouts: List<Layout>?,
        fromIndex: Int,
        toIndex: Int
    ): Album? {
        if (availableLayouts == null || album == null) {
            return album
        }

        val twoProductPages =
            album.pages.toTwoProductPages(
                album,
                availableLayouts
            ).toMutableList()
        // Indexes here count spreads, not pages. Removing first shifts later spreads down, so with
        // five spreads, moving from 1 to 3 places the spread at final position 3.
        val element = twoProductPages.removeAt(fromIndex)
        twoProductPages.add(toIndex, element)
        twoProductPages.replaceAllElements(twoProductPages.checkConsistency(album.photos))
        return album.copy(
            pages = twoProductPages.toProductPages().toAlbumPages(),
            lastEdited = System.currentTimeMillis()
        )
    }

    /**
     * Does no null or range check; it returns the spread that holds pageIndex, converting all
     * spreads only to read one.
     */
    fun getTwoProductPages(
        album: Album,
        layouts: List<Layout>,
        pageIndex: Int
    ): TwoProductPages {
        val twoProductPages =
            album.pages.toTwoProductPages(
                album,
                layouts
            )
        // Only the spread number is used; the side is discarded because the whole spread is
        // returned.
        val (twoPageNo, _) = pageIndex.toPageAndSide()
        return twoProductPages[twoPageNo]
    }

    fun countPagesForSize(
        size: AlbumSizeInfo,
        cover: AlbumCoverInfo,
        pages: List<AlbumPage>,
        layouts: List<Layout>
    ): Int {
        val productId = size.id
        val albumCoverId = cover.albumCoverId
        // The square or landscape type set depends on the size, and COVER is always included so
        // the cover layout can be found.
        val matchingTypes = when {
            size.isSquare() -> setOf(
                LayoutType.SINGLE_PAGE_SQUARE,
                LayoutType.DOUBLE_PAGE_SQUARE,
                LayoutType.COVER
            )
            else -> setOf(
                LayoutType.SINGLE_PAGE_LANDSCAPE,
                LayoutType.DOUBLE_PAGE_LANDSCAPE,
                LayoutType.COVER
            )
        }

        // Pages sharing a layoutExternalId are counted as one group. findLayout must succeed for
        // every group or the !! throws.
        return pages
            .groupBy { it.layoutExternalId }
            .map { entry ->
                layouts.findLayout(
                    entry.key,
                    productId,
                    albumCoverId,
                    matchingTypes
                )!!.let { selectedLayout ->
                    when {
                        // Cover layouts add nothing. Double-page layouts count two per album page
                        // and others count one, so 1 cover, 3 double and 4 single pages give 0 + 6
                        // + 4 = 10.
                        selectedLayout.isCover -> 0
                        selectedLayout.isDoublePage -> entry.value.size * 2
                        else -> entry.value.size
                    }
                }
            }.sum()
    }

    fun insertTwoPages(album: Album, pageIndex: Int, layouts: List<Layout>): Album {
        val twoProductPages =
            album.pages.toProductPages(
                album,
                layouts
            ).toTwoProductPages()

        // Here pageIndex counts spreads, and 0 means insert right after the cover. After the cover
        // the selected spread is not used, so the cover spread is read in its place.
        val afterCover = pageIndex == 0
        val selectedTwoProductPages: TwoProductPages = if (afterCover) {
            twoProductPages[0]
        } else {
            twoProductPages[pageIndex]
        }

        // Picks the single-page type that matches the album's shape for the blank pages used after
        // the cover.
        val supportedLayouts: Set<LayoutType> = if (album.isSquare) {
            setOf(LayoutType.SINGLE_PAGE_SQUARE)
        } else {
            setOf(LayoutType.SINGLE_PAGE_LANDSCAPE)
        }

        // Requires a layout with id 1 of that type in layouts, or the !! throws. It is looked up
        // even when it ends up unused.
        val emptySinglePageLayout: Layout =
            layouts.firstOrNull { 1L == it.id && supportedLayouts.contains(it.layoutType) }!!

        // Declared without values and assigned once in each branch below.
        val left: ProductPage
        val right: ProductPage?
        if (!afterCover) {
            // Copy size, layout and background of the selected pages
            left =
                ProductPage(
                    null,
                    null,
                    width = selectedTwoProductPages.leftProductPage.width,
                    height = selectedTwoProductPages.leftProductPage.height,
                    layout = selectedTwoProductPages.leftProductPage.layout,
                    backgroundColor = selectedTwoProductPages.leftProductPage.backgroundColor,
                    photo = emptyMap(),
                    sticker = emptyMap(),
                    textSticker = emptyMap()
                )

            // If the selected spread has no right page, the new spread has none either.
            right =
                selectedTwoProductPages.rightProductPage?.let {
                    ProductPage(
                        null,
                        null,
                        width = it.width,
                        height = it.height,
                        layout = it.layout,
                        backgroundColor = it.backgroundColor,
                        photo = emptyMap(),
                        sticker = emptyMap(),
                        textSticker = emptyMap()
                    )
                }
        } else {
            // After the cover, both new pages use the album size, the blank single-page layout and
            // background -1 instead of copying the cover.
            left =
                ProductPage(
                    null,
                    null,
                    width = album.size.width,
                    height = album.size.height,
                    layout = emptySinglePageLayout,
                    backgroundColor = -1,
                    photo = emptyMap(),
                    sticker = emptyMap(),
                    textSticker = emptyMap()
                )

            right =
                ProductPage(
                    null,
                    null,
                    width = album.size.width,
                    height = album.size.height,
                    layout = emptySinglePageLayout,
                    backgroundColor = -1,
                    photo = emptyMap(),
                    sticker = emptyMap(),
                    textSticker = emptyMap()
                )
        }

        // The new spread goes directly after pageIndex: pageIndex 2 places it at 3. Adding pages
        // marks the album as warned of the price increase, so later insertions need no warning.
        val updatedTwoProductPages =
            twoProductPages.toMutableList().apply { add(pageIndex + 1, TwoProductPages(left, right)) }
        // No consistency pass runs here; the new pages start with empty photo, sticker and text
        // sticker maps.
        return album.copy(
            pages = updatedTwoProductPages.toList().toProductPages().toAlbumPages(),
            lastEdited = System.currentTimeMillis(),
            isPriceIncreasingWarned = true
        )
    }


    /**
     * pageIndex counts spreads, and index 0 is the cover spread. An out-of-range index removes
     * nothing, yet lastEdited still changes, and no consistency pass runs.
     */
    fun removePage(album: Album, pageIndex: Int, layouts: List<Layout>): Album =
        album.copy(
            pages = album.pages
                .toProductPages(album, layouts)
                .toTwoProductPages()
                .filterIndexed { index, _ ->
                    index != pageIndex
                }
                .toProductPages()
                .toAlbumPages(),
            lastEdited = System.currentTimeMillis()
        )
}

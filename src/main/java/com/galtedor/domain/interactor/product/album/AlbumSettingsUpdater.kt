/*
 * Applies changed album settings (size, paper, cover and an optional flag) to an album on an IO
 * thread, saves it only when something differs, and then schedules a product reminder for the
 * emitted album. A size change rebuilds every page through applySettings, which also picks a paper
 * and cover allowed for the new size. A cover change resets the cover pages through
 * applyCoverInfo. Both rebuild fixed text stickers into the layout's fixed text box. Size is
 * applied before paper and cover, so later comparisons see what the size step already picked.
 */
package com.galtedor.domain.interactor.product.album

import com.galtedor.Config
import com.galtedor.data.repository.galtedor.product.ProductUploadUtils
import com.galtedor.device.notification.NotificationScheduler
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.common.RectF
import com.galtedor.domain.model.common.SizeF
import com.galtedor.domain.model.common.toTextStickerPosition
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.layout.LayoutType
import com.galtedor.domain.model.layout.findLayout
import com.galtedor.domain.model.photo.defaultMetadata
import com.galtedor.domain.model.product.ProductPage
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.product.toAlbumPages
import com.galtedor.domain.model.product.toProductPages
import com.galtedor.domain.model.product.albumsettings.AlbumCoverInfo
import com.galtedor.domain.model.product.albumsettings.AlbumRelativeFilter
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.albumsettings.AlbumSizeInfo
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.domain.model.sticker.fitTextSticker
import com.galtedor.domain.model.sticker.resize
import com.galtedor.domain.model.sticker.updatePositionWhenCanvasSizeIsChanged
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.services.fonts.FontProvider

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Holds no mutable state; every call to execute works from its params and the repositories, and
 * returns the album wrapped in a Single.
 */
class AlbumSettingsUpdater(
        private val productsRepository: LocalProductsRepository,
        private val settingsRepository: ProductSettingsRepository,
        private val fontsProvider: FontProvider,
        private val textMetrics: TextMetrics,
        private val localNotificationSchedulerManager: NotificationScheduler,
        private val defaultTextStickerText: String
) : AlbumSettingsInteractor {
    /**
     * Emits the saved album when any setting changed, otherwise the album it was given. Each
     * comparison is by id or value, so passing the album's current setting counts as no change.
     */
    override fun execute(params: AlbumSettingsInteractor.Params): Single<Album> {
        // The just(true) seed exists only so that the map body runs on the io scheduler chosen by
        // subscribeOn.
        return Single.just(true)
                .subscribeOn(Schedulers.io())
                .map {
                    val currentSize = params.sizeInfo
                    val currentPaper = params.paperInfo
                    val currentCover = params.coverInfo
                    val currentOptionalFlag = params.optionalFlag

                    // When no setting is supplied the input album is emitted unsaved, but
                    // doOnSuccess still schedules a reminder for it.
                    if (currentSize == null && currentPaper == null && currentCover == null && currentOptionalFlag == null) return@map params.album

                    var targetAlbum = params.album

                    var updateAlbum = false

                    // A new size goes through applySettings, which may also swap paper and cover,
                    // so the paper and cover checks below compare against that result rather than
                    // the original album.
                    if (currentSize != null && targetAlbum.size.id != currentSize.id) {
                        targetAlbum = targetAlbum.applySettings(currentSize, settingsRepository.getLayouts(settingsRepository.provider.allLayouts()), settingsRepository.getAlbumSettings(), fontsProvider, textMetrics, defaultTextStickerText)

                        updateAlbum = true
                    }

                    // Paper only replaces the field; pages are not touched.
                    if (currentPaper != null && targetAlbum.paper.albumPaperId != currentPaper.albumPaperId) {
                        targetAlbum = targetAlbum.copy(paper = currentPaper)
                        updateAlbum = true
                    }

                    // Compared against targetAlbum, so a cover already chosen by applySettings for
                    // the new size is not applied twice.
                    if (currentCover != null && targetAlbum.cover.albumCoverId != currentCover.albumCoverId) {
                        targetAlbum = targetAlbum.applyCoverInfo(currentCover, settingsRepository.getLayouts(settingsRepository.provider.allLayouts()), fontsProvider, textMetrics, defaultTextStickerText)
                        updateAlbum = true
                    }

                    // Compared against params.album, not targetAlbum. The repository flag is
                    // written right away, before saveAlbum, and only when the album already has an
                    // id.
                    if (currentOptionalFlag != null && params.album.ladiesPrint != currentOptionalFlag) {
                        val albumId = params.album.id
                        if (albumId != null) {
                            productsRepository.setProductFavorite(albumId.toLong(), ProductType.ALBUM, currentOptionalFlag)
                        }

                        targetAlbum = targetAlbum.copy(ladiesPrint = currentOptionalFlag)
                        updateAlbum = true
                    }

                    if (updateAlbum) {
                        // lastEdited is stamped only when a setting actually changed, and the
                        // saved album returned by the repository is emitted.
                        return@map productsRepository.saveAlbum(targetAlbum.copy(lastEdited = System.currentTimeMillis()))
                    }

                    // Nothing differed, so the album is returned without a save or a new
                    // lastEdited.
                    return@map targetAlbum
                }.doOnSuccess { album ->
                    localNotificationSchedulerManager.scheduleProductReminder(album.id!!, ProductType.ALBUM)
                }
    }

    /**
     * Keeps every non-cover page and rebuilds each cover page for the new cover in the album's
     * current size. The rebuilt cover page has no photos and no stickers, and only its fixed text
     * stickers are kept.
     */
    private fun Album.applyCoverInfo(info: AlbumCoverInfo, layouts: List<Layout>, fontsProvider: FontProvider, textMetrics: TextMetrics, defaultTextStickerText: String): Album {
        // Cover id 1 always uses -1 as background; any other cover uses its defaultColor.
        val backgroundColor = if (1L == info.albumCoverId) {
            -1
        } else {
            info.defaultColor
        }

        // Looks up layout 40 for cover id 1 and 47 otherwise, matching the current size id, the
        // new cover id and the COVER type. If none is found, the !! throws and the Single fails.
        val coverLayout = findLayout(layouts, if (1L == info.albumCoverId) 40L else 47L, size.id, info.albumCoverId, setOf(LayoutType.COVER))!!

        // Cover pages lose their photos and stickers; only fixed text stickers are carried over
        val productPages = pages.toProductPages(this, layouts).map {
            // Rebuilt cover pages keep their id, externalId, width and height; only layout,
            // background and content change.
            if (it.layout!!.isCover) ProductPage(it.id,
                    it.externalId,
                    it.width,
                    it.height,
                    coverLayout,
                    backgroundColor,
                    emptyMap(),
                    emptyMap(),
                    rebuildFixedTextStickers(it.textSticker.filterFixedTextStickers(),
                            size.width,
                            size.height,
                            coverLayout,
                            fontsProvider,
                            textMetrics, defaultTextStickerText))
            else it
        }

        // Pages go back through toAlbumPages so the album stores the rebuilt cover pages with the
        // new cover info.
        return copy(cover = info,
                pages = productPages.toAlbumPages()
        )
    }

    /**
     * Moves every page to layouts for targetSize. It picks the paper and cover the new size
     * allows, resizes photos, repositions stickers and refits text. Any page whose layout cannot
     * be found makes a !! throw, so the album is never half converted.
     */
    private fun Album.applySettings(targetSize: AlbumSizeInfo, layouts: List<Layout>, settings: AlbumSettings, fontsProvider: FontProvider, textMetrics: TextMetrics, defaultTextStickerText: String): Album {
        // The filter built from settings.albumRelative limits the paper and cover lists to those
        // allowed for targetSize.
        val filter = AlbumRelativeFilter(settings.albumRelative)

        val papers = filter.filterPapers(targetSize, settings.albumPaperList)
        val covers = filter.filterCovers(targetSize, settings.albumCoversList)

        // Keeps the current paper if the new size still allows it, else the first suggested one
        // (suggest != 0), else the first in the list. An empty filtered list makes papers[0]
        // throw.
        val targetPaper = papers.firstOrNull { it.albumPaperId == paper.albumPaperId }
                ?: papers.firstOrNull { it.suggest != 0 }
                ?: papers[0]

        // Same order as for paper: current cover, then first suggested, then first in the list.
        val targetCover = covers.firstOrNull { it.albumCoverId == cover.albumCoverId }
                ?: covers.firstOrNull { it.suggest != 0 }
                ?: covers[0]

        // The page layout types follow the current album's isSquare, so a size change keeps square
        // albums square and landscape albums landscape.
        val requiredTypes = if (isSquare) {
            setOf(LayoutType.SINGLE_PAGE_SQUARE, LayoutType.DOUBLE_PAGE_SQUARE)
        } else {
            setOf(LayoutType.SINGLE_PAGE_LANDSCAPE, LayoutType.DOUBLE_PAGE_LANDSCAPE)
        }

        val requiredTypesCover = setOf(LayoutType.COVER)


        // Each page must already have a layout, because layout!! throws on a page without one.
        val newPages = pages.toProductPages(this, layouts).map {
            val layout = it.layout!!
            // The rectangle decides where free text stickers are fitted: coverRect for cover
            // pages, fullPageRect for all others.
            val rectForTheStickerText = if (layout.isCover) coverRect else fullPageRect
            when {
                layout.isCover -> {
                    // Tries to keep the same cover layout id for the new size and cover, and falls
                    // back to layout 40 for cover id 1 and 47 otherwise. If neither matches, the !! throws and the Single fails.
                    val targetLayout = findLayout(layouts, layout.id, targetSize.id, targetCover.albumCoverId, requiredTypesCover)
                            ?: findLayout(layouts, if (1L == targetCover.albumCoverId) 40L else 47L, targetSize.id, targetCover.albumCoverId, requiredTypesCover)!!
                    // When the cover changes, the page is rebuilt like in applyCoverInfo, but in
                    // targetSize and with the layout just resolved.
                    if (cover.albumCoverId != targetCover.albumCoverId) {
                        val backgroundColor = if (1L == targetCover.albumCoverId) {
                            -1
                        } else {
                            targetCover.defaultColor
                        }

                        return@map ProductPage(it.id,
                                it.externalId,
                                it.width,
                                it.height,
                                targetLayout,
                                backgroundColor,
                                emptyMap(),
                                emptyMap(),
                                rebuildFixedTextStickers(it.textSticker.filterFixedTextStickers(),
                                        targetSize.width,
                                        targetSize.height,
                                        targetLayout,
                                        fontsProvider,
                                        textMetrics,
                                        defaultTextStickerText
                                ).mapValues {
                                    // Pixel size is taken at 300f for the whole spread, so a
                                    // double-page layout with width w uses toPixels(2 * w, 300f).
                                    val widthInPixels = ProductUploadUtils.toPixels(if (targetLayout.isDoublePage) targetSize.width * 2 else targetSize.width, 300f)
                                    val heightInPixels = ProductUploadUtils.toPixels(targetSize.height, 300f)
                                    if (it.value.isFixed) it.value
                                    else it.value.fitTextSticker(widthInPixels,
                                            heightInPixels,
                                            rectForTheStickerText,
                                            textMetrics)
                                })

                    } else {
                        // Spread width: for a double-page layout and a width of 20, pageWidth is
                        // 40; height stays targetSize.height.
                        val pageWidth = if (targetLayout.isDoublePage) targetSize.width * 2 else targetSize.width
                        val pageHeight = targetSize.height

                        // Unlike non-cover pages, this page keeps its old width and height while
                        // its content is laid out for pageWidth and pageHeight.
                        return@map ProductPage(it.id,
                                it.externalId,
                                it.width,
                                it.height,
                                targetLayout,
                                it.backgroundColor,
                                it.photo.filter { targetLayout.hasPhoto(it.key) }.mapValues {
                                    val (index, metadata) = it.toPair()
                                    val layout = targetLayout

                                    // Each photo gets default metadata sized to its slot in the
                                    // new layout, carrying over id, index, angle, filter and flip.
                                    val size = layout.getPhotoSize(index, pageWidth, pageHeight)
                                    metadata.photo.defaultMetadata(
                                            metadata.id,
                                            metadata.indexInPage,
                                            metadata.angle,
                                            metadata.filterName,
                                            metadata.isFlipHorizontally,
                                            size.width,
                                            size.height)
                                },
                                it.sticker.mapValues {
                                    val (_, metadata) = it.toPair()
                                    // Stickers are moved relative to the new canvas, which is
                                    // pageWidth wide, so a double-page spread uses twice the size
                                    // width.
                                    metadata.updatePositionWhenCanvasSizeIsChanged(pageWidth, targetSize.height)
                                },
                                (rebuildFixedTextStickers(it.textSticker, targetSize.width,
                                        targetSize.height,
                                        targetLayout,
                                        fontsProvider,
                                        textMetrics, defaultTextStickerText))
                                        .mapValues {
                                            // This map holds the free text stickers and the fixed
                                            // ones rebuilt for targetLayout. Only free ones are
                                            // refitted into rectForTheStickerText; fixed ones stay
                                            // as rebuilt.
                                            val (_, metadata) = it.toPair()
                                            val widthInPixels = ProductUploadUtils.toPixels(if (targetLayout.isDoublePage) targetSize.width * 2 else targetSize.width, 300f)
                                            val heightInPixels = ProductUploadUtils.toPixels(targetSize.height, 300f)
                                            if (metadata.isFixed) metadata
                                            else metadata.fitTextSticker(widthInPixels,
                                                    heightInPixels,
                                                    rectForTheStickerText,
                                                    textMetrics)
                                        })

                    }
                }
                else -> {
                    // Non-cover pages keep their layout id with the new size id and the current
                    // album cover id, limited to the square or landscape types.
                    val targetLayout = findLayout(layouts, layout.id, targetSize.id, cover.albumCoverId, requiredTypes)!!

                    val pageWidth = if (targetLayout.isDoublePage) targetSize.width * 2 else targetSize.width
                    val pageHeight = targetSize.height

                    // All photos are kept here, each resized to its slot via getPhotoSize.
                    val metadataMap = it.photo.mapValues {
                        val (index, metadata) = it.toPair()
                        val size = targetLayout.getPhotoSize(index, pageWidth, pageHeight)
                        metadata.photo.defaultMetadata(
                                metadata.id,
                                metadata.indexInPage,
                                metadata.angle,
                                metadata.filterName,
                                metadata.isFlipHorizontally,
                                size.width,
                                size.height)
                    }

                    // Same repositioning as on cover pages, against pageWidth by
                    // targetSize.height.
                    val stickerMetadataMap = it.sticker.mapValues {
                        val (_, metadata) = it.toPair()
                        metadata.updatePositionWhenCanvasSizeIsChanged(pageWidth, targetSize.height)
                    }

                    val textMetadataMap = it.textSticker.mapValues {
                        val (_, metadata) = it.toPair()
                        // Computed per sticker, so every text sticker is measured against the full
                        // spread in pixels at 300f.
                        val widthInPixels = ProductUploadUtils.toPixels(if (targetLayout.isDoublePage) targetSize.width * 2 else targetSize.width, 300f)
                        val heightInPixels = ProductUploadUtils.toPixels(targetSize.height, 300f)
                        // For example, an old width of 20 and a new width of 30 give a factor of
                        // 1.5; size here is the album's old size, not targetSize.
                        if (metadata.isFixed) {
                            // Fixed stickers are scaled by the ratio between the new and the old album width
                            metadata.resize(targetSize.width.toFloat() / size.width,
                                    widthInPixels,
                                    heightInPixels,
                                    rectForTheStickerText,
                                    textMetrics)
                        } else {

                            metadata.fitTextSticker(widthInPixels,
                                    heightInPixels,
                                    rectForTheStickerText,
                                    textMetrics)
                        }
                    }
                    // Width and height are replaced by the new spread size, so the page dimensions
                    // match the layout it now uses.
                    return@map ProductPage(it.id,
                            it.externalId,
                            pageWidth,
                            pageHeight,
                            targetLayout,
                            it.backgroundColor,
                            metadataMap,
                            stickerMetadataMap,
                            textMetadataMap)
                }
            }
        }

        // Size, cover, paper and pages are replaced in one copy, so the album never pairs a new
        // size with old pages.
        return copy(size = targetSize,
                cover = targetCover,
                paper = targetPaper,
                pages = newPages.toAlbumPages())
    }

    /**
     * Keeps only entries whose isFixed is true, with their original keys; an empty map gives an
     * empty map.
     */
    private fun Map<Int, TextStickerMetadata>.filterFixedTextStickers(): Map<Int, TextStickerMetadata> {
        return filter {
                    it.value.isFixed
            }
    }

    // Places fixed text stickers into the layout's fixed text box, adding an empty one when the page has none;
    // when the layout has no such box, fixed text stickers are dropped
    private fun rebuildFixedTextStickers(stickersMap: Map<Int, TextStickerMetadata>, width: Int, height: Int, layout: Layout, fontsProvider: FontProvider, textMetrics: TextMetrics, defaultTextStickerText: String): Map<Int, TextStickerMetadata> {
        // The fixed text box is asked for in spread coordinates, so double pages pass twice the
        // width.
        val size = if (layout.isDoublePage) width * 2 else width
        val rect = layout.getFixedTextStickerRect(size, height)

        if (rect != null) {
            // Set inside the mapValues lambda; this works because mapValues runs eagerly before
            // the flag is read.
            var isThereAtLeastOneFixedTextSticker = false
            val textStickersWithFixed = stickersMap.mapValues {
                val (_, metadata) = it.toPair()
                if (metadata.isFixed) {
                    isThereAtLeastOneFixedTextSticker = true

                    val content = metadata.content
                    val fontName = metadata.textMetadata.fontName
                    // The font size is chosen to fit the text into the box, starting from
                    // Config.defaultTextSize. Empty content is measured as defaultTextStickerText,
                    // so an empty box still gets a usable size.
                    val fontSize = textMetrics.calculateFontSizeForTextBoxArea(if (metadata.content.isNotEmpty()) metadata.content else defaultTextStickerText,
                            SizeF(rect.width, rect.height),
                            fontName,
                            Config.defaultTextSize)

                    // Content, font name and colour carry over; only size and position come from
                    // the new box.
                    return@mapValues TextStickerMetadata.createFixedTextStickerMetadata(
                            content,
                            fontName,
                            fontSize,
                            rect.toTextStickerPosition(size, height),
                            null,
                            metadata.textMetadata.color)
                } else {
                    return@mapValues metadata
                }
            }

            // The default sticker is only added when the page had no fixed text sticker, so each
            // page ends with at least one fixed sticker.
            if (isThereAtLeastOneFixedTextSticker) {
                return textStickersWithFixed
            }

            // first() throws NoSuchElementException when fontsProvider.getFontNames() is empty.
            val defaultFontName = fontsProvider.getFontNames().first()
            // The new key equals the map's size, so a page with two text stickers gets the default
            // one at key 2. It has empty content, the first font name and the colour 0xFF000000.
            return textStickersWithFixed.plus(textStickersWithFixed.size to TextStickerMetadata.createFixedTextStickerMetadata(
                    "",
                    defaultFontName,
                    textMetrics.calculateFontSizeForTextBoxArea(defaultTextStickerText,
                            SizeF(rect.width, rect.height),
                            defaultFontName,
                            Config.defaultTextSize),
                    rect.toTextStickerPosition(size, height),
                    null,
                    0xFF000000.toInt()))

        } else {
            return stickersMap.filter { !it.value.isFixed }
        }
    }

    /**
     * Shared, read-only rectangles passed to fitTextSticker and resize as the area text is placed
     * in.
     */
    companion object {
        private val coverRect = RectF(50f, 0f, 100f, 100f)
        private val fullPageRect = RectF(0f, 0f, 100f, 100f)
    }
}

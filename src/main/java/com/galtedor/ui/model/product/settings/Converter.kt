/*
 * Maps album, canvas and single-print domain records into the parcelable UI setting types, and
 * looks records up by id within each settings object. Integer flags such as suggest and default
 * become Booleans by testing against zero, so 0 gives false and any other value, 1 or 2 alike,
 * gives true. Slots with no source field are filled with an empty string or BigDecimal(0). The
 * list helpers apply the single-item mappers element by element and keep the original order.
 */
package com.galtedor.ui.model.product.settings

import com.galtedor.domain.model.product.albumsettings.AlbumCoverInfo
import com.galtedor.domain.model.product.albumsettings.AlbumPaperInfo
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.albumsettings.AlbumSizeInfo
import com.galtedor.domain.model.product.albumsettings.RelativeInfo
import com.galtedor.domain.model.product.canvassettings.CanvasBorderInfo
import com.galtedor.domain.model.product.canvassettings.CanvasSettings
import com.galtedor.domain.model.product.canvassettings.CanvasSizeInfo
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintPaperInfo
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSizeInfo

import java.math.BigDecimal

fun AlbumCoverInfo.toItemCoverAlbum() = CoverSetting(
    albumCoverId,
    albumCoverName,
    albumCoverImage,
    albumCoverDescription,
    countryCode,
    price,
    suggest != 0,
    deleted,
    default != 0,
    weight
)

/**
 * The final argument is fixed at zero here; only the album mapping fills it, from
 * additionalPageWeight.
 */
fun CanvasSizeInfo.toItemSizeCanvas() = SizeSetting(
    id,
    name,
    description,
    image,
    imageParam,
    width,
    height,
    price,
    suggest != 0,
    deleted,
    weight,
    BigDecimal(0)
)

/**
 * A null previewImage becomes an empty string in the slot that canvas fills from imageParam, and
 * the final argument is zero, as for canvas.
 */
fun SinglePrintSizeInfo.toItemSinglePrint() = SizeSetting(
    id,
    name,
    description,
    image,
    previewImage?:"",
    width,
    height,
    price,
    suggest != 0,
    deleted,
    weight,
    BigDecimal(0)
)

fun CanvasBorderInfo.toItemBorderCanvas() = BorderSetting(
    id,
    name,
    image,
    suggest != 0,
    deleted,
    description
)

/**
 * The fifth slot, which album papers fill with a country code, is an empty string here rather than
 * null.
 */
fun SinglePrintPaperInfo.toItemFinishSinglePrint() = FinishSetting(
    id,
    name,
    image,
    description,
    "",
    suggest != 0,
    deleted
)

fun AlbumPaperInfo.toItemFinishAlbum() = FinishSetting(
    albumPaperId,
    albumPaperName,
    albumPaperImage,
    albumPaperDescription,
    countryCode,
    suggest != 0,
    deleted
)

/**
 * Albums supply an empty string for the fifth slot and pass additionalPageWeight as the final
 * argument.
 */
fun AlbumSizeInfo.toItemAlbum() = SizeSetting(
    id,
    name,
    description,
    image,
    "",
    width,
    height,
    price,
    suggest != 0,
    deleted,
    weight,
    additionalPageWeight
)

fun List<SinglePrintSizeInfo>.toSinglePrintSizeSettings() =
    map(SinglePrintSizeInfo::toItemSinglePrint)

fun List<SinglePrintPaperInfo>.toSinglePrintFinishSettings() =
    map(SinglePrintPaperInfo::toItemFinishSinglePrint)

fun List<AlbumPaperInfo>.toAlbumFinishSettings() =
    map(AlbumPaperInfo::toItemFinishAlbum)

fun List<AlbumCoverInfo>.toAlbumCoverSettings() =
    map(AlbumCoverInfo::toItemCoverAlbum)

fun List<AlbumSizeInfo>.toAlbumSizeSettings() =
    map(AlbumSizeInfo::toItemAlbum)

fun RelativeInfo.toItemRelativeAlbum() =
    RelativeSetting(
        id,
        type1,
        id1,
        type2,
        id2,
        image
    )

/**
 * These lookups assume the id exists: the !! turns a missing id into a NullPointerException, and
 * duplicate ids resolve to the first match in list order.
 */
fun AlbumSettings.getSizebyId(id: Long): AlbumSizeInfo =
    albumSizes.find { it.id == id }!!

fun AlbumSettings.getCoverbyId(id: Long): AlbumCoverInfo =
    albumCoversList.find { it.albumCoverId == id }!!

fun AlbumSettings.getPaperById(id: Long): AlbumPaperInfo =
    albumPaperList.find { it.albumPaperId == id }!!

fun CanvasSettings.getSizeById(id: Long): CanvasSizeInfo =
    canvasSizes.find { it.id == id }!!

fun CanvasSettings.getBorderById(id: Long): CanvasBorderInfo =
    canvasBorders.find { it.id == id }!!

fun SinglePrintSettings.getSizeById(id: Long): SinglePrintSizeInfo =
    singlePrintSizes.find { it.id == id }!!

fun SinglePrintSettings.getPaperById(id: Long): SinglePrintPaperInfo =
    singlePrintPapers.find { it.id == id }!!

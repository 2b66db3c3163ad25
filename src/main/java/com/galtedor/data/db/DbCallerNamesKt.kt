/*
 * Provides a second set of names for column lists, cursor readers, status codecs and ContentValues
 * builders. Each is a one-line call to a top-level property or extension, with the same arguments
 * in the same order. Database code gets identical results from either name. The only added logic
 * is the row-limited mapToList at the end, which walks the cursor itself. The unlimited mapToList
 * goes through CursorUtils, which starts at the first row and never closes the cursor.
 */
package com.galtedor.data.db

import android.database.Cursor
import com.galtedor.data.db.model.DbProductOption
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.albums.AlbumPage
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.OrderItem
import com.galtedor.domain.model.order.OrderStatus
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.ProductType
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
import com.galtedor.domain.model.profile.UserProfile
import com.galtedor.domain.model.referralprogram.ReferralProgramInfo
import com.galtedor.domain.model.seasonaloffers.SeasonalOfferInfo
import com.galtedor.domain.model.shippingfee.ShippingFee
import com.galtedor.domain.model.shippingfee.ShippingPrice
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.singleprints.SinglePrintPage
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.domain.model.uploads.UploadStatus
import com.galtedor.domain.model.user.User
import com.galtedor.ui.screens.home.product.ProductUploadPhase

// The names the repositories and migrations call the ConverterKt and DbExtensionsKt functions by.

fun getPhotoColumns() = photoColumns
/**
 * Each getter returns the like-named property itself; no copy is made here.
 */
fun getUserColumns() = userColumns
fun getUserProfileColumns() = userProfileColumns
fun getSinglePrintSettingsColumns() = singlePrintSettingsColumns
fun getSinglePrintSizeColumns() = singlePrintSizeColumns
fun getSeasonalOfferColumns() = seasonalOfferColumns
fun getReferralProgramColumns() = referralProgramColumns
fun getProductOptionColumns() = productOptionColumns

/**
 * These readers go by column name, not index; how a missing column is handled depends on the
 * functions they call.
 */
fun Cursor.getLongByColumn(columnName: String) = getLongFromColumnWithName(columnName)
fun Cursor.getIntByColumn(columnName: String) = getIntFromColumnWithName(columnName)
fun Cursor.getStringByColumn(columnName: String) = getStringFromColumnWithName(columnName)
/**
 * The photo is passed on to the metadata builder unchanged.
 */
fun Cursor.toPhotoMetadata(photo: Photo) = toAlbumMetaPhoto(photo)
fun Cursor.toRelativeInfo() = toAlbumRelativeInfo()
fun List<DbProductOption>.toProductOptionSet(options: Map<Long, ProductOptions>) = toProductOptions(options)
fun ReferralProgramInfo.toReferralProgramValues(userId: Long) = toContentValues(userId)

/**
 * Writing and reading go through matching pairs: uploadStatusToString with parseUploadStatus, and
 * productUploadPhaseToString with parseProductUploadPhase. orderStatusToString has no parser here.
 */
fun orderStatusToString(status: OrderStatus) = status.asString()
fun uploadStatusToString(status: UploadStatus) = status.asString()
fun parseUploadStatus(value: String) = value.toUploadStatus()
fun productUploadPhaseToString(phase: ProductUploadPhase) = phase.asString()
fun parseProductUploadPhase(value: String) = value.toProductUploadPhase()

/**
 * withExternalId is forwarded unchanged; the builder decides whether the external id is written.
 */
fun albumToValues(album: Album, withExternalId: Boolean) = album.toContentValues(withExternalId)
fun albumPageToValues(page: AlbumPage, albumId: Long) = page.toContentValues(albumId)
fun photoToValues(photo: Photo, parentId: Long, type: ProductType) = photo.toContentValues(parentId, type)
/**
 * All three page ids are forwarded as given, nulls included; the caller chooses which of them
 * links the row to its page.
 */
fun photoMetadataToValues(metadata: PhotoMetadata, albumPageId: Long?, singlePrintPageId: Long?, canvasPageId: Long?) =
    metadata.toContentValues(albumPageId, singlePrintPageId, canvasPageId)
fun stickerMetadataToValues(sticker: StickerMetadata, albumPageId: Long?, singlePrintPageId: Long?, canvasPageId: Long?) =
    sticker.toContentValues(albumPageId, singlePrintPageId, canvasPageId)
fun textStickerMetadataToValues(sticker: TextStickerMetadata, albumPageId: Long?, singlePrintPageId: Long?, canvasPageId: Long?) =
    sticker.toContentValues(albumPageId, singlePrintPageId, canvasPageId)
/**
 * The page builder takes its parent print's id as well as the withExternalId flag.
 */
fun singlePrintToValues(singlePrint: SinglePrint, withExternalId: Boolean) = singlePrint.toContentValues(withExternalId)
fun singlePrintPageToValues(page: SinglePrintPage, singlePrintId: Long, withExternalId: Boolean) =
    page.toContentValues(singlePrintId, withExternalId)
fun orderToValues(order: Order, withUserId: Boolean) = order.toContentValues(withUserId)
/**
 * The product is passed along with the order item to the builder.
 */
fun orderItemToValues(orderItem: OrderItem, product: BaseProduct, includeOrderId: Boolean) =
    orderItem.toContentValues(product, includeOrderId)
fun productOptionToValues(option: DbProductOption, orderItemId: Long) = option.toContentValues(orderItemId)
fun productOptionsToValues(options: ProductOptions) = options.toContentValues()

/**
 * These settings forwarders call toContentValue, singular, where the others call toContentValues.
 */
fun albumSettingsToValues(settings: AlbumSettings) = settings.toContentValue()
fun albumSizeToValues(info: AlbumSizeInfo) = info.toContentValues()
fun albumCoverToValues(info: AlbumCoverInfo) = info.toContentValues()
fun albumPaperToValues(info: AlbumPaperInfo) = info.toContentValues()
fun relativeInfoToValues(info: RelativeInfo) = info.toContentValues()
fun singlePrintSettingsToValues(settings: SinglePrintSettings) = settings.toContentValue()
fun singlePrintSizeToValues(info: SinglePrintSizeInfo) = info.toContentValues()
fun singlePrintPaperToValues(info: SinglePrintPaperInfo) = info.toContentValues()
fun canvasSettingsToValues(settings: CanvasSettings) = settings.toContentValue()
fun canvasSizeToValues(info: CanvasSizeInfo) = info.toContentValues()
fun canvasBorderToValues(info: CanvasBorderInfo) = info.toContentValues()
fun countryInfoToValues(info: CountryInfo) = info.toContentValues()
fun currencyInfoToValues(info: CurrencyInfo) = info.toContentValues()
fun shippingFeeToValues(fee: ShippingFee) = fee.toContentValues()
/**
 * The price values need the fee's id, which this function forwards.
 */
fun shippingPriceToValues(price: ShippingPrice, shippingFeeId: Long) = price.toContentValues(shippingFeeId)
fun seasonalOfferToValues(offer: SeasonalOfferInfo) = offer.toContentValues()
fun userToValues(user: User) = user.toContentValues()
/**
 * customerId is a String, unlike the Long ids used elsewhere here.
 */
fun userProfileToValues(profile: UserProfile, customerId: String) = profile.toContentValues(customerId)


fun Cursor.toOrderFromCursor() = toOrder()

/**
 * It has the same name as the limited overload below; a single lambda argument selects this one,
 * which maps from the first row to the last.
 */
inline fun <T> Cursor.mapToList(map: Cursor.() -> T): List<T> = com.galtedor.core.utils.CursorUtils.mapToList(this, map)

/**
 * The first limit rows mapped, or every row for a null limit.
 */
inline fun <T> Cursor.mapToList(limit: Int?, map: Cursor.() -> T): List<T> {
    // Rows are read from the first, whatever the cursor's position before the call, and the cursor
    // is left open.
    val result = mutableListOf<T>()
    if (moveToFirst()) {
        do {
            // The check runs before each add. With limit 2 over 5 rows, the third pass breaks
            // after two adds and leaves the cursor on the third row. A limit of 0 or below returns
            // an empty list once moveToFirst succeeds.
            if (limit != null && result.size >= limit) break
            result.add(map())
        } while (moveToNext())
    }
    // An empty cursor, where moveToFirst fails, gives an empty list.
    return result
}

/*
 * Translates between Android SQLite rows and the app's domain models. Cursor extension readers
 * build albums, single prints, pages, photos, stickers, orders, users and catalog entries from the
 * current row, and the toContentValues/toContentValue writers turn the same models back into
 * column maps for insert or update. Composite readers such as toFullAlbum, toFullSinglePrint and
 * toCartItem read only their own row and take child objects the caller has already loaded, so
 * children must be mapped first. mapCursorRows runs a reader over a cursor's rows, and several
 * readers index columns by position in the public column arrays, so those queries must use those
 * arrays as their projection. String codecs near the end convert enums to the lowercase text
 * stored in columns and back, and throw on unknown text.
 */
package com.galtedor.data.db

import android.content.ContentValues
import android.database.Cursor
import com.galtedor.core.utils.ObjectPool
import com.galtedor.core.utils.getLongNullableAt
import com.galtedor.core.utils.getStringNullableAt
import com.galtedor.core.utils.use
import com.galtedor.data.db.model.DbProductOption
import com.galtedor.data.rest.galtedor.model.order.OrderPaymentType
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.address.AddressForm
import com.galtedor.domain.model.address.ShippingAddress
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.albums.AlbumPage
import com.galtedor.domain.model.albums.ImageSource
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.OrderItem
import com.galtedor.domain.model.order.OrderStatus
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.ProductSubType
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
import com.galtedor.domain.model.profile.LoginSource
import com.galtedor.domain.model.profile.UserProfile
import com.galtedor.domain.model.referralprogram.ReferralProgramInfo
import com.galtedor.domain.model.seasonaloffers.SeasonalOfferInfo
import com.galtedor.domain.model.shippingfee.ShippingFee
import com.galtedor.domain.model.shippingfee.ShippingPrice
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.singleprints.SinglePrintPage
import com.galtedor.domain.model.sticker.PositionMetadata
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextAlign
import com.galtedor.domain.model.sticker.TextMetadata
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.domain.model.sticker.TextStyle
import com.galtedor.domain.model.uploads.UploadStatus
import com.galtedor.domain.model.user.User
import com.galtedor.domain.model.productType
import com.galtedor.ui.screens.home.product.ProductUploadPhase
import com.google.gson.Gson
import java.math.BigDecimal
import java.util.Locale
import java.util.UUID
import java.util.Date
import kotlin.math.min

/**
 * Pool of Gson instances that toPhoto and Photo.toContentValues draw on through use; the Order
 * writer and parseShippingAddress create a new Gson where they need one and do not touch this
 * pool.
 */
private val gsonPool = ObjectPool { Gson() }

// region Column lists
val photoColumns: Array<String> = arrayOf(
    "_id",
    "photo_external_id",
    "photo_width",
    "photo_height",
    "photo_local_image_uri",
    "photo_local_preview_image_uri",
    "photo_remote_image_uri",
    "photo_source",
    "photo_access_token",
    "origin",
    "faces_center_x",
    "faces_center_y",
    "faces_bounding_box_left",
    "faces_bounding_box_top",
    "faces_bounding_box_right",
    "faces_bounding_box_bottom",
)

/**
 * Keys are lowercase source names. toImageSource lowercases the stored photo_source text before
 * the lookup, so "LOCAL" and "local" both give ImageSource.LOCAL. Text with no key yields null,
 * which the !! in toPhoto turns into a NullPointerException.
 */
private val imageSources = hashMapOf(
    "dropbox" to ImageSource.DROPBOX,
    "facebook" to ImageSource.FACEBOOK,
    "amazone" to ImageSource.AMAZON,
    "instagram" to ImageSource.INSTAGRAM,
    "local" to ImageSource.LOCAL,
)

/**
 * Projection for the user table; toUser reads every field by name, so that reader does not depend
 * on the order of this array.
 */
val userColumns: Array<String> = arrayOf(
    "_id",
    "customer_id",
    "first_name",
    "last_name",
    "email",
    "avatar_uri",
    "session",
    "login_source",
)

/**
 * Matches the columns SinglePrintSettings.toContentValue writes, plus _id; the minimum required
 * price is kept as decimal text.
 */
val singlePrintSettingsColumns: Array<String> = arrayOf(
    "_id",
    "single_print_delivery_time",
    "single_print_delivery_country_code",
    "single_print_delivery_country_name",
    "single_print_minimum_required_price",
)

/**
 * Holds the twelve columns that toSinglePrintSizeInfo reads and
 * SinglePrintSizeInfo.toContentValues writes. Price and weight are stored as BigDecimal text, so
 * they come back with the same scale.
 */
val singlePrintSizeColumns: Array<String> = arrayOf(
    "single_print_size_id",
    "single_print_type",
    "single_print_size_image",
    "single_print_size_preview_image",
    "single_print_size_name",
    "single_print_size_description",
    "single_print_size_width",
    "single_print_size_height",
    "single_print_size_price",
    "single_print_size_suggest",
    "single_print_size_deleted",
    "single_print_size_weight",
)

/**
 * Order matters: toUserProfile finds each column with indexOf in this array and uses that position
 * as the cursor column index, so the query must project exactly these names in this order.
 * Example: city sits at position 12, so getString(12) must return the city column.
 */
val userProfileColumns: Array<String> = arrayOf(
    "email",
    "alter_email",
    "first_name",
    "last_name",
    "avatar_uri",
    "address_form",
    "address_line_1",
    "address_line_2",
    "address_line_3",
    "address_line_4",
    "address_line_5",
    "area_name",
    "city",
    "state_name",
    "zip",
    "country_code",
    "delivery_instructions",
    "phone_country",
    "phone_number",
    "office_phone_number",
    "home_phone_number",
    "prefer_country_code",
    "prefer_country_flag_image",
    "prefer_currency",
    "invite_coupon_code",
    "invite_coupon_value",
    "credit_balance",
    "credit_currency_code",
    "login_source",
    "created_on",
    "modified_on",
)

/**
 * Order matters: toSeasonalOfferInfo reads positions 1 to 14 directly and skips _id at 0, so
 * soacb_id must stay at 1 and name at 14. Inserting a column anywhere shifts every later read by
 * one.
 */
val seasonalOfferColumns: Array<String> = arrayOf(
    "_id",
    "soacb_id",
    "soacb_large_image",
    "soacb_small_image",
    "country_code",
    "suggest",
    "enabled",
    "sort_order",
    "deleted",
    "createdOn",
    "modifiedOn",
    "placeInTheApp",
    "link",
    "description",
    "name",
)

/**
 * toReferralProgram resolves positions through indexOf on this array, so invite_coupon_code is
 * read from column 1 and credit_currency_code from column 4. _id at 0 is projected but not read.
 */
val referralProgramColumns: Array<String> = arrayOf(
    "_id",
    "invite_coupon_code",
    "invite_coupon_value",
    "credit_balance",
    "credit_currency_code",
)

/**
 * Order matters: toProductOptions reads positions 1 to 7 and 9 to 11, skipping _id at 0 and
 * product_id at 8. Moving product_id, or adding a column before is_applicable_for_canvas, changes
 * which value each constructor argument receives.
 */
val productOptionColumns: Array<String> = arrayOf(
    "_id",
    "external_id",
    "name",
    "image",
    "price",
    "description",
    "enable",
    "weight",
    "product_id",
    "is_applicable_for_album",
    "is_applicable_for_single_print",
    "is_applicable_for_canvas",
)
// endregion

// region Cursor to models
/**
 * Cursor FROM   : albums common information and also
 *                 - album model **without** pages;
 *
 * @receiver cursor to map
 * @param size  album size of album which stored in cursor
 * @param cover album cover of album which stored in cursor
 * @param paper album paper of album which stored in cursor
 * @param pages full album pages
 * @param photos album photos
 * @return album with size, cover and paper
 */
fun Cursor.toFullAlbum(
    size: AlbumSizeInfo,
    cover: AlbumCoverInfo,
    paper: AlbumPaperInfo,
    pages: List<AlbumPage>,
    photos: List<Photo>,
    position: Int,
) = Album(
    id = getAlbumId(),
    externalId = getColumnIndex("album_external_id").takeUnless { isNull(it) }
        ?.let { getLongFromColumnWithName("album_external_id") },
    uploadedUid = getStringFromColumnWithName("uploaded_uid"),
    userId = getLongFromColumnWithName("user_id"),
    ladiesPrint = getIntFromColumnWithName("ladies_print").intToBoolean(),
    size = size,
    cover = cover,
    paper = paper,
    pages = pages,
    photos = photos,
    title = getStringFromColumnWithName("title")!!,
    lastEdited = getLongFromColumnWithName("lastEdited"),
    isUploading = getIntFromColumnWithName("uploading").intToBoolean(),
    isPriceIncreasingWarned = getIntFromColumnWithName("price_increasing_warned").intToBoolean(),
    isAutoFillSuggested = getIntFromColumnWithName("auto_fill_suggested").intToBoolean(),
    internalPagesCount = position,
)

/**
 * Primary key of the album row, the same _id that Album.toContentValues writes when the album
 * already has an id.
 */
fun Cursor.getAlbumId() = getLongFromColumnWithName("_id")

fun Cursor.getSinglePrintId() = getLongFromColumnWithName("_id")

/**
 * These three read the foreign keys that Album.toContentValues stores as size.id,
 * cover.albumCoverId and paper.albumPaperId. They let a caller load the full size, cover and paper
 * objects that toFullAlbum takes as arguments.
 */
fun Cursor.getAlbumSizeId() = getLongFromColumnWithName("size_id")

fun Cursor.getAlbumCoverId() = getLongFromColumnWithName("cover_id")

fun Cursor.getAlbumPaperId() = getLongFromColumnWithName("paper_id")

/**
 * OrderItem.toContentValues writes only one of album_id and single_print_id for a cart row, so
 * these two readers return the id as nullable. A row that belongs to the other product type has no
 * value in this column.
 */
fun Cursor.getCartAlbumId(): Long? = getLongNullableAt(getColumnIndex("album_id"))

fun Cursor.getCartSinglePrintId(): Long? = getLongNullableAt(getColumnIndex("single_print_id"))

/**
 * The id is read as text and parsed, so an integer column holding 42 arrives as "42" and becomes
 * 42L. Prices and weights were stored as BigDecimal text and are parsed back, keeping a scale such
 * as "12.50". A null price, weight, image or name makes this throw.
 */
fun Cursor.toAlbumSizeInfo(): AlbumSizeInfo = AlbumSizeInfo(
    id = getStringFromColumnWithName("album_size_id")!!.toLong(),
    image = getStringFromColumnWithName("album_size_image")!!,
    width = getIntFromColumnWithName("album_size_width"),
    height = getIntFromColumnWithName("album_size_height"),
    suggest = getIntFromColumnWithName("album_size_suggest"),
    price = BigDecimal(getStringFromColumnWithName("album_size_price")),
    additionalPrice = BigDecimal(getStringFromColumnWithName("album_size_additional_page_price")),
    name = getStringFromColumnWithName("album_size_name")!!,
    description = getStringFromColumnWithName("album_size_description"),
    deleted = getIntFromColumnWithName("album_size_deleted").intToBoolean(),
    weight = BigDecimal(getStringFromColumnWithName("album_size_weight")),
    additionalPageWeight = BigDecimal(getStringFromColumnWithName("album_size_additional_page_weight")),
)

/**
 * Unlike the album size reader, this one reads the id directly as a long. single_print_type must
 * be a code that toSinglePrintType knows, or an IllegalArgumentException is thrown. deleted was
 * stored from a Boolean, which SQLite keeps as 1 or 0, and intToBoolean treats any non-zero value
 * as true.
 */
fun Cursor.toSinglePrintSizeInfo(): SinglePrintSizeInfo = SinglePrintSizeInfo(
    id = getLongFromColumnWithName("single_print_size_id"),
    singlePrintType = getStringFromColumnWithName("single_print_type")!!.toSinglePrintType(),
    image = getStringFromColumnWithName("single_print_size_image")!!,
    previewImage = getStringFromColumnWithName("single_print_size_preview_image"),
    name = getStringFromColumnWithName("single_print_size_name")!!,
    description = getStringFromColumnWithName("single_print_size_description"),
    width = getIntFromColumnWithName("single_print_size_width"),
    height = getIntFromColumnWithName("single_print_size_height"),
    price = BigDecimal(getStringFromColumnWithName("single_print_size_price")),
    suggest = getIntFromColumnWithName("single_print_size_suggest"),
    deleted = getIntFromColumnWithName("single_print_size_deleted").intToBoolean(),
    weight = BigDecimal(getStringFromColumnWithName("single_print_size_weight")),
)

/**
 * Mirrors AlbumCoverInfo.toContentValues. Name, image and description are required, while
 * countryCode may be null. The default flag stays an Int, but deleted is decoded to a Boolean.
 */
fun Cursor.toAlbumCoverInfo(): AlbumCoverInfo {
    return AlbumCoverInfo(
        albumCoverId = getStringFromColumnWithName("album_cover_id")!!.toLong(),
        albumCoverName = getStringFromColumnWithName("album_cover_name")!!,
        albumCoverImage = getStringFromColumnWithName("album_cover_image")!!,
        albumCoverDescription = getStringFromColumnWithName("album_cover_description")!!,
        defaultColor = getIntFromColumnWithName("album_cover_default_color"),
        countryCode = getStringFromColumnWithName("album_cover_country_code"),
        suggest = getIntFromColumnWithName("album_cover_suggest"),
        deleted = getIntFromColumnWithName("album_cover_deleted").intToBoolean(),
        default = getIntFromColumnWithName("album_cover_default"),
        price = BigDecimal(getStringFromColumnWithName("album_cover_price")),
        weight = BigDecimal(getStringFromColumnWithName("album_cover_weight")),
    )
}

/**
 * Follows the same pattern as the cover reader: the id is parsed from text, name, image and
 * description are required, and deleted is decoded from 1/0.
 */
fun Cursor.toAlbumPaperInfo(): AlbumPaperInfo {
    return AlbumPaperInfo(
        albumPaperId = getStringFromColumnWithName("album_paper_id")!!.toLong(),
        albumPaperName = getStringFromColumnWithName("album_paper_name")!!,
        albumPaperImage = getStringFromColumnWithName("album_paper_image")!!,
        albumPaperDescription = getStringFromColumnWithName("album_paper_description")!!,
        countryCode = getStringFromColumnWithName("album_paper_country_code"),
        suggest = getIntFromColumnWithName("album_paper_suggest"),
        deleted = getIntFromColumnWithName("album_paper_deleted").intToBoolean(),
    )
}

/**
 * Paper foreign key of a single print. SinglePrint.toContentValues stores paper.id under
 * finish_id, not under a paper_id column.
 */
fun Cursor.getSinglePrintPaperId() = getLongFromColumnWithName("finish_id")

/**
 * Paper rows carry their own single_print_type, decoded by toSinglePrintType, which throws for
 * unknown text.
 */
fun Cursor.toSinglePrintPaperInfo(): SinglePrintPaperInfo = SinglePrintPaperInfo(
    id = getLongFromColumnWithName("single_print_paper_id"),
    singlePrintType = getStringFromColumnWithName("single_print_type")!!.toSinglePrintType(),
    name = getStringFromColumnWithName("single_print_paper_name")!!,
    image = getStringFromColumnWithName("single_print_paper_image")!!,
    description = getStringFromColumnWithName("single_print_paper_description")!!,
    suggest = getIntFromColumnWithName("single_print_paper_suggest"),
    deleted = getIntFromColumnWithName("single_print_paper_deleted").intToBoolean(),
)

/**
 * Pairs two paper entries, each given by a type and an id, with an image. Every string column is
 * required, and the values mirror RelativeInfo.toContentValues.
 */
fun Cursor.toAlbumRelativeInfo(): RelativeInfo = RelativeInfo(
    id = getLongFromColumnWithName("relative_id"),
    type1 = getStringFromColumnWithName("album_paper_type_1")!!,
    id1 = getLongFromColumnWithName("album_paper_id_1"),
    type2 = getStringFromColumnWithName("album_paper_type_2")!!,
    id2 = getLongFromColumnWithName("album_paper_id_2"),
    image = getStringFromColumnWithName("image")!!,
)

/**
 * Reads the same size_id column name as getAlbumSizeId. On a single print row it holds size.id,
 * and on a single print page row it holds sizeInfo.id, as the two writers below put them.
 */
fun Cursor.getSinglePrintSizeId() = getLongFromColumnWithName("size_id")

/**
 * Builds one page from its row plus the size and metadata the caller loaded separately. The
 * external id is nullable because SinglePrintPage.toContentValues writes it only on request.
 * is_rotated holds the 1 or 0 from booleanToInt, and getBooleanByIndex treats any non-zero value
 * as true.
 */
fun Cursor.toSinglePrintPage(
    size: SinglePrintSizeInfo,
    photoMetadata: PhotoMetadata,
    stickerMetadatas: List<StickerMetadata>,
    textStickerMetadatas: List<TextStickerMetadata>
) = SinglePrintPage(
    id = getLongFromColumnWithName("_id"),
    externalId = getLongNullableAt(getColumnIndex("single_print_page_external_id")),
    uploadedUid = getStringFromColumnWithName("uploaded_uid"),
    index = getIntFromColumnWithName("idx"),
    sizeInfo = size,
    photoMetadata = photoMetadata,
    stickersMetadata = stickerMetadatas,
    textStickersMetadata = textStickerMetadatas,
    isRotated = getBooleanByIndex(getColumnIndex("is_rotated")),
    quantity = getIntFromColumnWithName("quantity"),
)

/**
 * Cursor FROM   : album page common information and also
 *                 - album page model **without** photo metadata and stickers;
 *
 * @param photoMetadatas all photos which stored in db
 * @param stickerMetadatas all stickers metadata which stored in db
 * @param textStickerMetadatas all text stickers metadata which stored in db
 * @return a page with common information associated by [photoMetadatas]
 */
fun Cursor.toAlbumPage(
    photoMetadatas: List<PhotoMetadata>,
    stickerMetadatas: List<StickerMetadata>,
    textStickerMetadatas: List<TextStickerMetadata>,
): AlbumPage = AlbumPage(
    id = getLongFromColumnWithName("_id"),
    uploadedUid = getStringFromColumnWithName("uploaded_uid"),
    index = getIntFromColumnWithName("idx"),
    layoutExternalId = getLongFromColumnWithName("layout_external_id"),
    backgroundColor = getIntFromColumnWithName("background_color"),
    photoMetadatas = photoMetadatas,
    stickersMetadata = stickerMetadatas,
    textStickersMetadata = textStickerMetadatas
)

/**
 * Page key that photo, sticker and text sticker metadata rows refer to through the album_page_id
 * column written by their toContentValues functions.
 */
fun Cursor.getAlbumPageId(): Long = getLongFromColumnWithName("_id")

/**
 * Reads the photo_id that PhotoMetadata.toContentValues stores from photo.id, so the Photo can be
 * loaded before toAlbumMetaPhoto is called.
 */
fun Cursor.getAlbumMetaPhotoId() = getLongFromColumnWithName("photo_id")

/**
 * Reads the sticker_id written from sticker.stickerId, which lets the caller resolve the Sticker
 * passed to toStickerMetadata.
 */
fun Cursor.getAlbumMetaStickerId() = getLongFromColumnWithName("sticker_id")

/**
 * pageId comes from the argument, not from this row. The row's sticker_id column holds
 * sticker.stickerId as written by StickerMetadata.toContentValues.
 */
fun Cursor.toStickerMetadata(
    sticker: Sticker,
    stickerExternalId: Long
): StickerMetadata {
    // left, top and height are read as floats while rotation is an Int, matching the types
    // StickerMetadata.toContentValues puts. indexInList comes from sticker_index_in_list, not from
    // the index_in_list column used by text stickers.
    return StickerMetadata(
        id = getLongFromColumnWithName("_id"),
        pageId = stickerExternalId,
        sticker = sticker,
        left = getFloatFromColumnWithName("left"),
        top = getFloatFromColumnWithName("top"),
        rotation = getIntFromColumnWithName("rotation"),
        height = getFloatFromColumnWithName("height"),
        indexInList = getIntFromColumnWithName("sticker_index_in_list"),
        aspectRatio = getFloatFromColumnWithName("aspect_ratio"),
    )
}

/**
 * pageId is taken from the argument; no column of this row is read for it.
 */
fun Cursor.toTextStickerMetadata(stickerPkId: Long): TextStickerMetadata {
    // Content, font and position all come from this one row: toTextMetadata and toPositionMetadata
    // read the same cursor position, so the row must hold both sets of columns, as
    // TextStickerMetadata.toContentValues writes them. is_fixed was stored from a Boolean and
    // comes back as 1 or 0.
    return TextStickerMetadata(
        id = getLongFromColumnWithName("_id"),
        pageId = stickerPkId,
        indexInList = getIntFromColumnWithName("index_in_list"),
        content = getStringFromColumnWithName("content")!!,
        isFixed = getIntFromColumnWithName("is_fixed").intToBoolean(),
        textMetadata = toTextMetadata(),
        positionMetadata = toPositionMetadata(),
    )
}

fun Cursor.toTextMetadata(): TextMetadata {
    // font_style is required and must be an exact TextStyle name, because the writer stores
    // fontStyle.name and valueOf is case-sensitive. A null align falls back to CENTER, and an
    // unknown align throws.
    return TextMetadata(
        fontStyle = getStringFromColumnWithName("font_style")!!.parseTextStyle(),
        color = getIntFromColumnWithName("font_color"),
        align = getStringFromColumnWithName("align").parseTextAlign(),
        fontSize = getFloatFromColumnWithName("font_size"),
        fontName = getStringFromColumnWithName("font_name")!!,
    )
}

fun Cursor.toPositionMetadata(): PositionMetadata {
    // Rotation is read as a Float here, unlike the Int rotation of image stickers, to match
    // positionMetadata.rotation as it was written.
    return PositionMetadata(
        left = getFloatFromColumnWithName("left"),
        top = getFloatFromColumnWithName("top"),
        width = getFloatFromColumnWithName("width"),
        height = getFloatFromColumnWithName("height"),
        rotation = getFloatFromColumnWithName("rotation"),
    )
}

/**
 * Cursor  FROM  : photo metadata without photo **but** with photo id
 * @param photo all information about photo which stored in cursor
 *
 * @return photo metadata with assigned photo
 */
fun Cursor.toAlbumMetaPhoto(photo: Photo): PhotoMetadata {
    // The caller supplies the Photo, loaded by the photo_id this row holds. flipHorizontally was
    // written through booleanToInt, so any non-zero value reads as true. filter may be null.
    return PhotoMetadata(
        id = getLongFromColumnWithName("_id"),
        photo = photo,
        indexInPage = getIntFromColumnWithName("index_in_page"),
        x = getFloatFromColumnWithName("x"),
        y = getFloatFromColumnWithName("y"),
        width = getFloatFromColumnWithName("width"),
        height = getFloatFromColumnWithName("height"),
        angle = getIntFromColumnWithName("angle"),
        filterName = getStringFromColumnWithName("filter"),
        isFlipHorizontally = getIntFromColumnWithName("flipHorizontally") != 0
    )
}

/**
 * Cursor  FROM  : full photo information, not **any** metadata
 *
 * @return full information about photo
 */
fun Cursor.toPhoto(): Photo = gsonPool.use { gson ->
    Photo(
        id = getLongFromColumnWithName("_id"),
        externalId = getStringFromColumnWithName("photo_external_id"),
        width = getIntFromColumnWithName("photo_width"),
        height = getIntFromColumnWithName("photo_height"),
        localImgUri = getStringFromColumnWithName("photo_local_image_uri")!!,
        localPreviewImgUri = getStringFromColumnWithName("photo_local_preview_image_uri")!!,
        remoteImgUri = getStringFromColumnWithName("photo_remote_image_uri")!!,
        imgSource = getStringFromColumnWithName("photo_source").toImageSource()!!,
        sourceAccessToken = getStringFromColumnWithName("photo_access_token"),
        origin = gson.fromJson(getStringFromColumnWithName("origin"), FileMetadata::class.java),
        facesCenterX = getFloatFromColumnWithName("faces_center_x"),
        facesCenterY = getFloatFromColumnWithName("faces_center_y"),
        facesBoundingBoxLeft = getFloatFromColumnWithName("faces_bounding_box_left"),
        facesBoundingBoxTop = getFloatFromColumnWithName("faces_bounding_box_top"),
        facesBoundingBoxRight = getFloatFromColumnWithName("faces_bounding_box_right"),
        facesBoundingBoxBottom = getFloatFromColumnWithName("faces_bounding_box_bottom"),
    )
}

/**
 * Passes values by position in the order of userColumns after _id. login_source holds the id from
 * loginSource.id and is decoded through LoginSource.fromId.
 */
fun Cursor.toUser(): User {
    return User(
        getLongFromColumnWithName("_id"),
        getStringFromColumnWithName("customer_id"),
        getStringFromColumnWithName("first_name"),
        getStringFromColumnWithName("last_name"),
        getStringFromColumnWithName("email"),
        getStringFromColumnWithName("avatar_uri"),
        getStringFromColumnWithName("session"),
        getIntFromColumnWithName("login_source").toLoginSource(),
    )
}

/**
 * Depends on the query projecting userProfileColumns in order, because the indexOf result is used
 * as the cursor position. A name missing from the array gives -1, which is not a valid column
 * index.
 */
fun Cursor.toUserProfile(): UserProfile {
    val columns = userProfileColumns
    // Two constructor arguments are passed as null instead of being read from the row. created_on
    // and modified_on are nullable epoch milliseconds, written by toEpochMillis and turned back
    // into a Date by toDate, so a null stays null.
    return UserProfile(
        getString(columns.indexOf("email")),
        getString(columns.indexOf("alter_email")),
        getString(columns.indexOf("first_name")),
        getString(columns.indexOf("last_name")),
        getString(columns.indexOf("avatar_uri")),
        getString(columns.indexOf("address_form")).toAddressForm(),
        getString(columns.indexOf("address_line_1")),
        getString(columns.indexOf("address_line_2")),
        getString(columns.indexOf("address_line_3")),
        getString(columns.indexOf("address_line_4")),
        getString(columns.indexOf("address_line_5")),
        getString(columns.indexOf("area_name")),
        getString(columns.indexOf("city")),
        getString(columns.indexOf("state_name")),
        getString(columns.indexOf("zip")),
        getString(columns.indexOf("country_code")),
        null,
        getString(columns.indexOf("delivery_instructions")),
        null,
        getString(columns.indexOf("phone_country")),
        getString(columns.indexOf("phone_number")),
        getString(columns.indexOf("office_phone_number")),
        getString(columns.indexOf("home_phone_number")),
        getString(columns.indexOf("prefer_country_code")),
        getString(columns.indexOf("prefer_country_flag_image")),
        getString(columns.indexOf("prefer_currency")),
        getString(columns.indexOf("invite_coupon_code")),
        getString(columns.indexOf("invite_coupon_value")),
        getString(columns.indexOf("credit_balance")),
        getString(columns.indexOf("credit_currency_code")),
        getInt(columns.indexOf("login_source")).toLoginSource(),
        getLongNullableAt(columns.indexOf("created_on")).toDate(),
        getLongNullableAt(columns.indexOf("modified_on")).toDate(),
    )
}

/**
 * ReferralProgramInfo.toContentValues wrote the money values with BigDecimal.toString, and they
 * are parsed back here. A null value makes the BigDecimal constructor throw.
 */
fun Cursor.toReferralProgram(): ReferralProgramInfo {
    val columns = referralProgramColumns
    return ReferralProgramInfo(
        getString(columns.indexOf("invite_coupon_code")),
        BigDecimal(getString(columns.indexOf("invite_coupon_value"))),
        BigDecimal(getString(columns.indexOf("credit_balance"))),
        getString(columns.indexOf("credit_currency_code")),
    )
}

// Columns are read by their position in [seasonalOfferColumns]
fun Cursor.toSeasonalOfferInfo(): SeasonalOfferInfo {
    // Example: position 5 is suggest and position 6 is enabled, and both are decoded from 1/0 into
    // Booleans. Position 7 (sort_order) and position 11 (placeInTheApp) stay Ints.
    return SeasonalOfferInfo(
        getLong(1),
        getString(2),
        getString(3),
        getString(4),
        getInt(5).intToBoolean(),
        getInt(6).intToBoolean(),
        getInt(7),
        getInt(8).intToBoolean(),
        getString(9),
        getString(10),
        getInt(11),
        getString(12),
        getString(13),
        getString(14),
    )
}

// Columns are read by their position in [productOptionColumns]
fun Cursor.toProductOptions(): ProductOptions {
    // Example: position 4 is price and position 7 is weight, and both are parsed from decimal
    // text. Position 6 (enable) and positions 9 to 11 (the three applicability flags) stay Ints,
    // and position 8 (product_id) is skipped.
    return ProductOptions(
        getLong(1),
        getString(2),
        getString(3),
        BigDecimal(getString(4)),
        getString(5),
        getInt(6),
        BigDecimal(getString(7)),
        getInt(9),
        getInt(10),
        getInt(11),
    )
}

/**
 * Reads an order item's option link as DbProductOption.toContentValues writes it: the external
 * option id and its 1/0 enabled flag.
 */
fun Cursor.toDbProductOption(): DbProductOption {
    return DbProductOption(
        getLongFromColumnWithName("product_option_external_id"),
        getIntFromColumnWithName("is_enabled") != 0
    )
}
// endregion

// region Models to values
/**
 * Values TO     : album common information but **without** album pages
 *
 * @return DB column list based content
 * @param withExternalId true if album external ID should be included to content values,
 *                        false otherwise
 */
fun Album.toContentValues(withExternalId: Boolean) = ContentValues().apply {
    // _id is put only for an album that already has one; a new album leaves its key to the
    // database.
    id ?.let { put("_id", it) }

    // When withExternalId is false the column is left out, so an update keeps the stored external
    // id. When it is true, a null externalId writes NULL.
    if (withExternalId) put("album_external_id", externalId)
    put("user_id", userId)
    // Only the ids of size, cover and paper are stored, so the full objects must be reloaded
    // through getAlbumSizeId, getAlbumCoverId and getAlbumPaperId before toFullAlbum can run.
    put("size_id", size.id)
    put("cover_id", cover.albumCoverId)
    put("paper_id", paper.albumPaperId)
    put("ladies_print", ladiesPrint.booleanToInt())
    put("title", title)
    put("lastEdited", lastEdited)
    put("price_increasing_warned", isPriceIncreasingWarned.booleanToInt())
    // toFullAlbum reads uploading and uploaded_uid, but they are not put here, so an update built
    // from these values leaves those two columns unchanged.
    put("auto_fill_suggested", isAutoFillSuggested.booleanToInt())
}

/**
 * Values TO     : full album page information, not **any** metadata
 *
 * @return DB column list based content
 * @param albumId album identifier which belongs to current [AlbumPage]
 */
fun AlbumPage.toContentValues(albumId: Long) = ContentValues().apply {
    // Writes only the page row. Photo, sticker and text sticker metadata are stored separately
    // through their own toContentValues functions, using this page's id.
    id ?.let { put("_id", it) }

    put("album_id", albumId)
    // idx keeps the page's position and is read back as AlbumPage.index.
    put("idx", index)
    put("layout_external_id", layoutExternalId)
    put("background_color", backgroundColor)
}

/**
 * Values TO     : **full** photo information, not **any** metadata
 *
 * @return DB column list based content
 * @param parentId artifact identifier which belongs to current photo
 * @param type type of the product that belongs to current photo
 */
fun Photo.toContentValues(parentId: Long, type: ProductType) = gsonPool.use { gson ->
    ContentValues().apply {
        id ?.let { put("_id", it) }

        // The parent key goes into album_id or single_print_id depending on the product type. For
        // any other type neither column is set, so this row gets no parent link from here.
        when (type) {
            ProductType.ALBUM -> put("album_id", parentId)
            ProductType.SINGLE_PRINT -> put("single_print_id", parentId)
            else -> {

            }
        }
        put("photo_width", width)
        put("photo_height", height)
        put("photo_local_image_uri", localImgUri)
        put("photo_local_preview_image_uri", localPreviewImgUri)
        put("photo_remote_image_uri", remoteImgUri)
        // The enum name is stored as is; toImageSource lowercases it before looking it up in
        // imageSources.
        put("photo_source", imgSource.name)
        put("photo_access_token", sourceAccessToken)
        // origin is stored as JSON text, which toPhoto parses back with Gson.fromJson.
        put("origin", gson.toJson(origin).toString())
        put("faces_center_x", facesCenterX)
        put("faces_center_y", facesCenterY)
        put("faces_bounding_box_left", facesBoundingBoxLeft)
        put("faces_bounding_box_top", facesBoundingBoxTop)
        put("faces_bounding_box_right", facesBoundingBoxRight)
        put("faces_bounding_box_bottom", facesBoundingBoxBottom)
    }
}

/**
 * Values TO     : full photo metadata information about photos
 *
 * @return DB column list based content
 * @param albumPageId album page identifier which belongs to current [PhotoMetadata]
 */
fun PhotoMetadata.toContentValues(
    albumPageId: Long?,
    singlePrintPageId: Long?,
    canvasPageId: Long?,
) = ContentValues().apply {
    // Each parent id is added only when it is non-null, so a caller passes the one page id that
    // applies and leaves the other two columns untouched.
    id ?.let { put("_id", it.toLong()) }

    albumPageId ?.let { put("album_page_id", it) }
    singlePrintPageId ?.let { put("single_print_page_id", it) }
    canvasPageId ?.let { put("canvas_page_id", it) }

    // Only the photo's key is stored, so toAlbumMetaPhoto needs the Photo handed back in by the
    // caller.
    put("photo_id", photo.id)
    put("index_in_page", indexInPage)
    put("x", x)
    put("y", y)
    put("width", width)
    put("height", height)
    put("angle", angle)
    put("filter", filterName)
    put("flipHorizontally", isFlipHorizontally.booleanToInt())
}

fun StickerMetadata.toContentValues(
    albumPageId: Long?,
    singlePrintPageId: Long?,
    canvasPageId: Long?,
) = ContentValues().apply {
    id ?.let { put("_id", it.toLong()) }

    albumPageId ?.let { put("album_page_id", it) }
    singlePrintPageId ?.let { put("single_print_page_id", it) }
    canvasPageId ?.let { put("canvas_page_id", it) }

    // The Sticker itself is not stored, only sticker.stickerId, which getAlbumMetaStickerId reads
    // back.
    put("sticker_id", sticker.stickerId)
    put("left", left)
    put("top", top)
    put("rotation", rotation)
    put("height", height)
    put("sticker_index_in_list", indexInList)
    put("aspect_ratio", aspectRatio)
}

fun TextStickerMetadata.toContentValues(
    albumPageId: Long?,
    singlePrintPageId: Long?,
    canvasPageId: Long?,
) = ContentValues().apply {
    id ?.let { put("_id", it.toLong()) }

    albumPageId ?.let { put("album_page_id", it) }
    singlePrintPageId ?.let { put("single_print_page_id", it) }
    canvasPageId ?.let { put("canvas_page_id", it) }

    put("index_in_list", indexInList)
    put("content", content)
    // is_fixed goes in as a Boolean and is stored as 1/0, which toTextStickerMetadata reads with
    // getInt.
    put("is_fixed", isFixed)
    // Enum names are stored so that parseTextStyle and parseTextAlign can restore them with
    // valueOf.
    put("font_style", textMetadata.fontStyle.name)
    put("font_color", textMetadata.color)
    put("align", textMetadata.align.name)
    put("font_size", textMetadata.fontSize)
    put("font_name", textMetadata.fontName)
    put("left", positionMetadata.left)
    put("top", positionMetadata.top)
    put("width", positionMetadata.width)
    put("height", positionMetadata.height)
    put("rotation", positionMetadata.rotation)
}

/**
 * Values TO     : full album size information
 *
 * @return DB column list based content
 */
fun AlbumSizeInfo.toContentValues() = ContentValues().apply {
    // Decimal values are stored as text with toString, so toAlbumSizeInfo can rebuild them exactly
    // with BigDecimal(String). The Boolean deleted becomes 1 or 0 in SQLite.
    put("album_size_id", id)
    put("album_size_image", image)
    put("album_size_width", width)
    put("album_size_height", height)
    put("album_size_suggest", suggest)
    put("album_size_price", price.toString())
    put("album_size_additional_page_price", additionalPrice.toString())
    put("album_size_name", name)
    put("album_size_description", description)
    put("album_size_deleted", deleted)
    put("album_size_weight", weight.toString())
    put("album_size_additional_page_weight", additionalPageWeight.toString())
}

/**
 * Values TO     : full single print size information
 *
 * @return DB column list based content
 */
fun SinglePrintSizeInfo.toContentValues() = ContentValues().apply {
    put("single_print_size_id", id)
    put("single_print_size_image", image)
    // The subtype is stored as the lowercase code from asString, which toSinglePrintType reverses.
    put("single_print_type", singlePrintType.asString())
    put("single_print_size_preview_image", previewImage)
    put("single_print_size_width", width)
    put("single_print_size_height", height)
    put("single_print_size_name", name)
    put("single_print_size_description", description)
    put("single_print_size_price", price.toString())
    put("single_print_size_suggest", suggest)
    put("single_print_size_deleted", deleted)
    put("single_print_size_weight", weight.toString())
}

/**
 * Values TO     : full album cover information
 *
 * @return DB column list based content
 */
fun AlbumCoverInfo.toContentValues() = ContentValues().apply {
    // Mirrors toAlbumCoverInfo column for column, with price and weight kept as decimal text.
    put("album_cover_id", albumCoverId)
    put("album_cover_name", albumCoverName)
    put("album_cover_image", albumCoverImage)
    put("album_cover_description", albumCoverDescription)
    put("album_cover_default_color", defaultColor)
    put("album_cover_country_code", countryCode)
    put("album_cover_suggest", suggest)
    put("album_cover_default", default)
    put("album_cover_deleted", deleted)
    put("album_cover_price", price.toString())
    put("album_cover_weight", weight.toString())
}

/**
 * Values TO     : full album paper information
 *
 * @return DB column list based content
 */
fun AlbumPaperInfo.toContentValues() = ContentValues().apply {
    // Mirrors toAlbumPaperInfo; the Boolean deleted is read back as 1/0.
    put("album_paper_id", albumPaperId)
    put("album_paper_name", albumPaperName)
    put("album_paper_image", albumPaperImage)
    put("album_paper_description", albumPaperDescription)
    put("album_paper_country_code", countryCode)
    put("album_paper_suggest", suggest)
    put("album_paper_deleted", deleted)
}

fun SinglePrintPaperInfo.toContentValues() = ContentValues().apply {
    put("single_print_paper_id", id)
    // The same lowercase subtype code as the size rows, which lets toSinglePrintPaperInfo decode
    // it.
    put("single_print_type", singlePrintType.asString())
    put("single_print_paper_name", name)
    put("single_print_paper_image", image)
    put("single_print_paper_description", description)
    put("single_print_paper_suggest", suggest)
    put("single_print_paper_deleted", deleted)
}

/**
 * Values TO     : full album personal relatives
 *
 * @return DB column list based content
 */
fun RelativeInfo.toContentValues() = ContentValues().apply {
    put("relative_id", id)
    put("album_paper_type_1", type1)
    put("album_paper_id_1", id1)
    put("album_paper_type_2", type2)
    put("album_paper_id_2", id2)
    put("image", image)
}

/**
 * Values TO     : full album settings information about album overall settings, & feature
 *
 * @return DB column list based content
 */
fun AlbumSettings.toContentValue() = ContentValues().apply {
    // Settings carry no id, so these values hold no key column.
    put("album_min_pages", minPages)
    put("album_max_pages", maxPages)
    put("album_delivery_time", deliveryTime)
    put("album_delivery_country_code", deliveryCountryCode)
    put("album_delivery_country_name", deliveryCountryName)
}

/**
 * Values TO     : full single print settings information about single print overall settings, & feature
 *
 * @return DB column list based content
 */
fun SinglePrintSettings.toContentValue() = ContentValues().apply {
    put("single_print_delivery_time", deliveryTime)
    put("single_print_delivery_country_code", deliveryCountryCode)
    put("single_print_delivery_country_name", deliveryCountryName)
    // The minimum price is kept as BigDecimal text.
    put("single_print_minimum_required_price", minimumRequiredPrice.toString())
}

fun CanvasSettings.toContentValue() = ContentValues().apply {
    put("canvas_delivery_time", deliveryTime)
    put("canvas_delivery_country_code", deliveryCountryCode)
    put("canvas_delivery_country_name", deliveryCountryName)
    // CanvasSettings.price is written to the canvas_minimum_required_price column.
    put("canvas_minimum_required_price", price.toString())
}

/**
 * Values TO     : full canvas size information
 *
 * @return DB column list based content
 */
fun CanvasSizeInfo.toContentValues() = ContentValues().apply {
    put("canvas_size_id", id)
    put("canvas_size_image", image)
    put("canvas_size_param_image", imageParam)
    put("canvas_size_name", name)
    put("canvas_size_description", description)
    // Price is stored as decimal text, and the Boolean deleted is stored as 1/0.
    put("canvas_size_price", price.toString())
    put("canvas_size_suggest", suggest)
    put("canvas_size_width", width)
    put("canvas_size_height", height)
    put("canvas_size_deleted", deleted)
}

/**
 * Values TO     : full canvas border information
 *
 * @return DB column list based content
 */
fun CanvasBorderInfo.toContentValues() = ContentValues().apply {
    put("canvas_border_id", id)
    put("canvas_border_name", name)
    put("canvas_border_description", description)
    put("canvas_border_image", image)
    put("canvas_border_width", width)
    put("canvas_border_height", height)
    put("canvas_border_suggest", suggest)
    put("canvas_border_deleted", deleted)
    put("canvas_border_default", default)
}

/**
 * Values TO     : single print information
 *
 * @return DB column list based content
 */
fun SinglePrint.toContentValues(withExternalId: Boolean) = ContentValues().apply {
    // Follows the same optional _id and external id rules as the album writer. The paper id is
    // stored under finish_id, which getSinglePrintPaperId reads.
    id?.let { put("_id", it) }
    if (withExternalId) put("single_print_external_id", externalId)
    put("user_id", userId)
    put("size_id", size.id)
    put("finish_id", paper.id)
    put("title", title)
    put("lastEdited", lastEdited)
    put("ladies_print", ladiesPrint.booleanToInt())
    // single_print_type is stored as the lowercase code from asString and decoded by
    // toSinglePrintType in toFullSinglePrint.
    put("single_print_type", singlePrintType.asString())
}

/**
 * Values TO     : full single print page about photo model **without** photo information [PhotoMetadata].
 *
 * @return DB column list based content
 * @param singlePrintId single print identifier which belongs to current [SinglePrintPage]
 * @param withExternalId true if single print page external ID should be included to content values,
 *                        false otherwise
 */
fun SinglePrintPage.toContentValues(
    singlePrintId: Long,
    withExternalId: Boolean
) = ContentValues().apply {
    id ?.let { put("_id", it) }

    // The column is left out unless withExternalId is true, which is why toSinglePrintPage reads
    // the external id as nullable.
    if (withExternalId) put("single_print_page_external_id", externalId)
    put("single_print_id", singlePrintId)
    put("idx", index)
    put("size_id", sizeInfo.id)
    // isRotated is stored as 1 or 0; quantity goes in as a plain integer.
    put("is_rotated", isRotated.booleanToInt())
    put("quantity", quantity)
}

fun CountryInfo.toContentValues() = ContentValues().apply {
    put("code", code)
    put("name", name)
    put("printable_name", printableName)
    put("iso3", iso3)
    put("calling_code", callingCode)
    put("min_phone_length", minPhoneLength)
    put("max_phone_length", maxPhoneLength)
    put("currency_code", currencyCode)
    put("flag_image", flag)
    // addressForm.name is stored so that toCountryInfo can restore it with AddressForm.valueOf,
    // which throws on any other text.
    put("address_form", addressForm.name)
}

/**
 * Mirrors toCurrencyInfo, which requires all four columns to be non-null.
 */
fun CurrencyInfo.toContentValues() = ContentValues().apply {
    put("currency_code", currencyCode)
    put("title", title)
    put("country", countryCode)
    put("flag", flag)
}

fun UserProfile.toContentValues(customerId: String) = ContentValues().apply {
    // customer_id comes from the argument, not from the profile.
    put("customer_id", customerId)
    put("email", email)
    put("alter_email", alterEmail)
    put("first_name", firstName)
    put("last_name", lastName)
    put("avatar_uri", avatar)
    // A null addressForm is stored as NULL, and toAddressForm gives null back.
    put("address_form", addressForm.addressFormName())
    put("address_line_1", addressLine1)
    put("address_line_2", addressLine2)
    put("address_line_3", addressLine3)
    put("address_line_4", addressLine4)
    put("address_line_5", addressLine5)
    put("area_name", areaName)
    put("city", city)
    put("state_name", stateName)
    put("zip", zip)
    // A chosen CountryInfo wins, and the plain countryCode is stored only when there is none.
    // phone_country follows the same rule with phoneNumberCode.
    put("country_code", country?.code ?: countryCode)
    put("delivery_instructions", deliveryInstructions)
    put("phone_country", phoneCountry?.code ?: phoneNumberCode)
    put("phone_number", phoneNumber)
    put("office_phone_number", officePhoneNumber)
    put("home_phone_number", homePhoneNumber)
    put("prefer_country_code", preferCountryCode)
    put("prefer_country_flag_image", preferCountryFlagImage)
    put("prefer_currency", preferCurrency)
    put("invite_coupon_code", inviteCouponCode)
    put("invite_coupon_value", inviteCouponValue)
    put("credit_balance", creditBalance)
    put("credit_currency_code", creditCurrencyCode)
    // loginSource is stored by its id and decoded with LoginSource.fromId.
    put("login_source", loginSource.id)
    // Dates are stored as epoch milliseconds or NULL, and toDate rebuilds them.
    put("created_on", createdOn.toEpochMillis())
    put("modified_on", modifiedOn.toEpochMillis())
}

/**
 * Values TO     : referral program information of the user.
 * @param userId identifier of the user the referral program belongs to
 * @return values of the User's referral program
 */
fun ReferralProgramInfo.toContentValues(userId: Long): ContentValues {
    // userId links the row to its user. The two amounts are stored as BigDecimal text for
    // toReferralProgram to parse.
    return ContentValues().apply {
        put("user_id", userId)
        put("invite_coupon_code", inviteCouponCode)
        put("invite_coupon_value", inviteCouponValue.toString())
        put("credit_balance", creditBalance.toString())
        put("credit_currency_code", creditCurrencyCode)
    }
}

/**
 * Boolean fields become 1/0 and are read back with intToBoolean in toSeasonalOfferInfo.
 */
fun SeasonalOfferInfo.toContentValues() = ContentValues().apply {
    put("soacb_id", id)
    put("soacb_large_image", soacbLargeImage)
    put("soacb_small_image", soacbSmallImage)
    put("country_code", countryCode)
    put("suggest", suggest)
    put("enabled", enabled)
    put("sort_order", sortOrder)
    put("deleted", deleted)
    put("createdOn", createdOn)
    put("modifiedOn", modifiedOn)
    put("placeInTheApp", placeInTheApp)
    put("link", link)
    put("description", description)
    put("name", name)
}

/**
 * Amounts use toPlainString, which never uses exponent notation: BigDecimal("1E+2") is stored as
 * "100", where toString would give "1E+2". expressDeliveryDays is stored under fee_days.
 */
fun ShippingFee.toContentValues() = ContentValues().apply {
    put("currency_code", currencyCode)
    put("delivery_days", deliveryDays)
    put("fee_days", expressDeliveryDays)
    put("price_express", priceExpress.toPlainString())
    put("price_cod_limit", priceCodLimit.toPlainString())
    put("price_cod", priceCod.toPlainString())
    put("courier_name", courierName)
    put("country_code", countryCode)
    put("cod", cod)
    put("vat_enabled", vatEnabled)
    put("vat_value", vat)
}

/**
 * Each price row points at its fee through shipping_fee_id. Weight and price use the same plain
 * decimal text.
 */
fun ShippingPrice.toContentValues(shippingFeeId: Long) = ContentValues().apply {
    put("shipping_fee_id", shippingFeeId)
    put("weight", weight.toPlainString())
    put("price", price.toPlainString())
}

fun User.toContentValues() = ContentValues().apply {
    // _id is put only when the user has one, so a new user row gets its key from the database.
    id?.let { put("_id", it) }

    put("customer_id", customerId)
    put("first_name", firstName)
    put("last_name", lastName)
    put("email", email)
    put("avatar_uri", avatarUri)
    put("session", session)
    put("login_source", loginSource.id)
}

/**
 * Keeps only the enabled entries whose externalId is a key of options, and returns the matching
 * ProductOptions. Example: entries (1, on), (2, off) and (3, on) with options keyed 1 and 2 give
 * only option 1, because 2 is disabled and 3 has no match. Repeated ids collapse into one set
 * element.
 */
fun List<DbProductOption>.toProductOptions(options: Map<Long, ProductOptions>): Set<ProductOptions> {
    return fold(mutableSetOf<ProductOptions>()) { initial, option ->
        if (option.isEnabled && option.externalId in options) {
            // The !! cannot fail because the in check just above has confirmed the key.
            initial.add(options[option.externalId]!!)
        }

        initial
    }.toSet()
}

/**
 * Produces one entry for each option in allOptions, enabled when this selected set contains it.
 * Example: allOptions {A, B, C} with the selection {B} gives A off, B on and C off. A selected
 * option that is absent from allOptions gets no entry.
 */
fun Set<ProductOptions>.toDbProductOptions(allOptions: Set<ProductOptions>): Set<DbProductOption> {
    return allOptions.map { DbProductOption(it.idExternal, contains(it)) }.toSet()
}

/**
 * Writes the columns of productOptionColumns except _id and product_id. Price and weight are
 * stored as decimal text for toProductOptions.
 */
fun ProductOptions.toContentValues() = ContentValues().apply {
    put("external_id", idExternal)
    put("name", name)
    put("image", image)
    put("price", price.toString())
    put("description", description)
    put("enable", enabled)
    put("weight", weight.toString())
    put("is_applicable_for_album", isAlbum)
    put("is_applicable_for_single_print", isSinglePrint)
    put("is_applicable_for_canvas", isCanvas)
}

/**
 * Links one option to an order item by its external id with a 1/0 enabled flag; toDbProductOption
 * reads this row.
 */
fun com.galtedor.data.db.model.DbProductOption.toContentValues(orderItemId: Long): ContentValues {
    return ContentValues().apply {
        put("order_item_id", orderItemId)
        put("product_option_external_id", externalId)
        put("is_enabled", isEnabled.booleanToInt())
    }
}

fun OrderItem.toContentValues(product: BaseProduct, includeOrderId: Boolean): ContentValues {
    return ContentValues().apply {
        // Only albums and single prints are accepted, and any other product type throws
        // IllegalArgumentException. product.id must be non-null, or the !! throws.
        when (product.productType) {
            ProductType.ALBUM -> put("album_id", product.id!!)
            ProductType.SINGLE_PRINT -> put("single_print_id", product.id!!)
            else -> throw IllegalArgumentException("Product type ${product.productType} is not supported")
        }

        // The column is left out unless includeOrderId is true, so an update can keep the item's
        // current order.
        if (includeOrderId) {
            put("order_id", orderId)
        }

        // An id of 0 or less marks a new row, so no _id is put and the key is left to the
        // database.
        if (id > 0) {
            put("_id", id)
        }

        put("quantity", quantity)
        // Price is stored as BigDecimal text, which toCartItem parses.
        put("price", price.toString())
        put("currency_code", currencyCode)
    }
}

fun Order.toContentValues(withUserId: Boolean) = ContentValues().apply {
    id ?.let { put("_id", it) }

    // external_id may be null, and toOrder reads it as nullable.
    put("external_id", externalId)
    // user_id is left out unless withUserId is true.
    if (withUserId) put("user_id", userId)
    put("currency_code", currencyCode)
    put("coupon_code", couponCode)
    put("cash_on_delivery", cashOnDelivery.booleanToInt())
    put("validation_number", validationNumber)
    put("applyCreditBalance", applyCreditBalance.booleanToInt())
    // status is stored as the lowercase code from asString, so NEW becomes "new".
    put("status", status.asString())
    put("price", price.toString())
    put("price_usd", priceUSD.toString())

    // A null address is stored as an empty string. parseShippingAddress turns it back into null
    // because it treats blank text as absent.
    put("shipping_address", shippingAddress
        ?.let { Gson().toJson(shippingAddress).toString() }
        .orEmpty()
    )
    put("purchased_date", purchasedDate)
    put("delivered_date", deliveredDate)
    put("discount_price", discountPrice.toString())
    put("credit_price", creditPrice.toString())
    put("delivery_days", deliveryDays)
    put("delivery_price", deliveryPrice.toString())
    // A null payment type is stored as an empty string, and parsePaymentType maps empty text back
    // to null.
    put("payment_system", paymentType?.name.orEmpty())
    // internalId is stored as UUID text and restored by parseUuid.
    put("internal_id", internalId.toString())
    put("cash_on_delivery_price", cashOnDeliveryPrice.toString())
    put("vat_value", vat)
}

fun Cursor.toOrder(): Order {
    // orderItems is always an empty list here; the items live in the cart rows that toCartItem
    // maps. A null cash_on_delivery_price reads as zero. A null price, discount, credit or
    // delivery price makes the BigDecimal constructor throw, and a null internal_id makes
    // parseUuid throw.
    return Order(
        id = getLongFromColumnWithName("_id"),
        externalId = getStringNullableAt(getColumnIndex("external_id")),
        userId = getLongFromColumnWithName("user_id"),
        currencyCode = getStringFromColumnWithName("currency_code"),
        couponCode = getStringFromColumnWithName("coupon_code"),
        cashOnDelivery = getIntFromColumnWithName("cash_on_delivery").intToBoolean(),
        validationNumber = getLongNullableAt(getColumnIndex("validation_number")),
        applyCreditBalance = getIntFromColumnWithName("applyCreditBalance").intToBoolean(),
        status = getStringFromColumnWithName("status")!!.toOrderStatus(),
        price = BigDecimal(getStringFromColumnWithName("price")),
        priceUSD = BigDecimal(getStringFromColumnWithName("price_usd")),
        shippingAddress = getStringFromColumnWithName("shipping_address").parseShippingAddress(),
        purchasedDate = getLongFromColumnWithName("purchased_date"),
        deliveredDate = getLongFromColumnWithName("delivered_date"),
        orderItems = listOf(),
        discountPrice = BigDecimal(getStringFromColumnWithName("discount_price")),
        creditPrice = BigDecimal(getStringFromColumnWithName("credit_price")),
        deliveryDays = getIntFromColumnWithName("delivery_days"),
        deliveryPrice = BigDecimal(getStringFromColumnWithName("delivery_price")),
        paymentType = getStringFromColumnWithName("payment_system").parsePaymentType(),
        internalId = getStringFromColumnWithName("internal_id").parseUuid(),
        vat = getFloatFromColumnWithName("vat_value"),
        cashOnDeliveryPrice = BigDecimal(getStringFromColumnWithName("cash_on_delivery_price") ?: "0")
    )
}
// endregion

// region Model types
fun Cursor.toFullSinglePrint(
    size: SinglePrintSizeInfo,
    paper: SinglePrintPaperInfo,
    pages: List<SinglePrintPage>,
    photos: List<Photo>
): SinglePrint {
    // Builds the single print from its own row plus the size, paper, pages and photos the caller
    // loaded. The external id and uploaded uid are nullable, while title and single_print_type are
    // required.
    return SinglePrint(
        id = getLongFromColumnWithName("_id"),
        externalId = getLongNullableAt(getColumnIndex("single_print_external_id")),
        uploadedUid = getStringNullableAt(getColumnIndex("uploaded_uid")),
        userId = getLongFromColumnWithName("user_id"),
        size = size,
        paper = paper,
        ladiesPrint = getIntFromColumnWithName("ladies_print").intToBoolean(),
        pages = pages,
        photos = photos,
        title = getStringFromColumnWithName("title")!!,
        lastEdited = getLongFromColumnWithName("lastEdited"),
        isUploading = getIntFromColumnWithName("uploading").intToBoolean(),
        singlePrintType = getStringFromColumnWithName("single_print_type")!!.toSinglePrintType()
    )
}

/**
 * The product and its options come from the caller. The id, orderId, quantity and price come from
 * the cart row written by OrderItem.toContentValues, and currency_code must be non-null.
 */
fun Cursor.toCartItem(product: BaseProduct, productOptions: Set<ProductOptions>): OrderItem {
    return OrderItem(
        id = getLongFromColumnWithName("_id"),
        quantity = getIntFromColumnWithName("quantity"),
        orderId = getLongFromColumnWithName("order_id"),
        productOption = productOptions,
        product = product,
        price = BigDecimal(getStringFromColumnWithName("price")),
        currencyCode = getStringFromColumnWithName("currency_code")!!
    )
}

/**
 * The name must be in the cursor's projection. getColumnIndex returns -1 for a missing name, and
 * every *FromColumnWithName helper passes that index straight to the getter.
 */
fun Cursor.getLongFromColumnWithName(columnName: String): Long {
    return getLong(getColumnIndex(columnName))
}

fun Cursor.getFloatFromColumnWithName(columnName: String): Float {
    return getFloat(getColumnIndex(columnName))
}

/**
 * Any non-zero value counts as true, so 1 and 2 both give true.
 */
private fun Cursor.getBooleanByIndex(columnIndex: Int) = getInt(columnIndex) != 0

fun Cursor.getIntFromColumnWithName(columnName: String): Int {
    return getInt(getColumnIndex(columnName))
}

/**
 * Returns null for a SQL NULL value; callers either keep it as nullable or reject it with !!.
 */
fun Cursor.getStringFromColumnWithName(columnName: String): String? {
    return getString(getColumnIndex(columnName))
}

/**
 * Maps the cursor rows, starting from the first one
 *
 * @param maxRows max number of rows that should fetch from cursor
 * @param toT maps the current row to an item
 *
 * @return the mapped rows, empty when the cursor is null or has no rows
 */
inline fun<R : Any> Cursor?.mapCursorRows(maxRows: Int? = null, crossinline toT: (Cursor) -> R): List<R> {
    // A null cursor, or one with no rows, gives an empty list. moveToFirst also resets a cursor
    // that was already moved.
    if (this == null || !moveToFirst()) return mutableListOf()

    // Maps min(count, maxRows) rows. With 5 rows and maxRows 3 the range is 1..3 and three items
    // come back; maxRows null means all 5, and maxRows 0 gives 1..0, an empty list. The cursor is
    // not closed here and is left on the row after the last mapped one.
    return (1..min(count, maxRows ?: Int.MAX_VALUE)).map {
        val result = toT.invoke(this)

        // toT must only read the current row. The loop advances the cursor here, so a toT that
        // moves the cursor itself would cause rows to be skipped.
        moveToNext()
        result
    }
}

/**
 * A null align falls back to CENTER; text that is not an exact TextAlign name throws from valueOf.
 */
private fun String?.parseTextAlign(): TextAlign = this?.let(TextAlign::valueOf) ?: TextAlign.CENTER

/**
 * A null style falls back to NORMAL; an unknown name throws.
 */
private fun String?.parseTextStyle(): TextStyle = this?.let(TextStyle::valueOf) ?: TextStyle.NORMAL

/**
 * Null and empty text both give null; any other text must be an exact OrderPaymentType name.
 */
private fun String?.parsePaymentType(): OrderPaymentType? = this
    .takeIf { !it.isNullOrEmpty() }
    ?.let(OrderPaymentType::valueOf)

/**
 * Blank or null text gives null. Otherwise the JSON written by Order.toContentValues is parsed
 * with a new Gson.
 */
private fun String?.parseShippingAddress(): ShippingAddress? = this
    ?.takeIf { it.isNotBlank() }
    ?.let {
        Gson().fromJson(it, ShippingAddress::class.java)
    }

/**
 * Lowercasing with Locale.ROOT makes the match case-insensitive without locale rules such as the
 * Turkish dotless i, so "Running" gives RUNNING. Unmatched text throws.
 */
fun String.toUploadStatus(): UploadStatus = when (toLowerCase(Locale.ROOT)) {
    "pending" -> UploadStatus.PENDING
    "running" -> UploadStatus.RUNNING
    "complete" -> UploadStatus.COMPLETE
    "canceled" -> UploadStatus.CANCELED
    "failed" -> UploadStatus.FAILED
    else -> throw IllegalArgumentException("Can't convert string '$this' to upload status")
}

/**
 * UUID.fromString throws for null or malformed text, so internal_id must hold a UUID string.
 */
private fun String?.parseUuid(): UUID = UUID.fromString(this)

/**
 * Inverse of toUploadStatus: each status maps to the lowercase text that toUploadStatus accepts.
 */
fun UploadStatus.asString(): String? = when(this) {
    UploadStatus.PENDING -> "pending"
    UploadStatus.RUNNING -> "running"
    UploadStatus.COMPLETE -> "complete"
    UploadStatus.CANCELED -> "canceled"
    UploadStatus.FAILED -> "failed"
}

/**
 * Case-insensitive like toUploadStatus; the three phase codes mirror ProductUploadPhase.asString
 * below.
 */
fun String.toProductUploadPhase(): ProductUploadPhase = when (toLowerCase(Locale.ROOT)) {
    "p1_create_or_update_product" -> ProductUploadPhase.P1_CREATE_OR_UPDATE_PRODUCT
    "p2_upload_photos_to_s3" -> ProductUploadPhase.P2_UPLOAD_PHOTOS_TO_S3
    "p3_update_product_content" -> ProductUploadPhase.P3_UPDATE_PRODUCT_CONTENT
    else -> throw IllegalArgumentException("Can't convert string '$this' to product upload phase")
}

fun ProductUploadPhase.asString(): String? = when(this) {
    ProductUploadPhase.P1_CREATE_OR_UPDATE_PRODUCT -> "p1_create_or_update_product"
    ProductUploadPhase.P2_UPLOAD_PHOTOS_TO_S3 -> "p2_upload_photos_to_s3"
    ProductUploadPhase.P3_UPDATE_PRODUCT_CONTENT -> "p3_update_product_content"
}

/**
 * Both "purchased" and "new" decode to NEW, and asString writes NEW as "new". A stored "purchased"
 * therefore comes back as "new" after one read and write.
 */
fun String.toOrderStatus(): OrderStatus = when (toLowerCase(Locale.ROOT)) {
    "purchased" -> OrderStatus.NEW
    "new" -> OrderStatus.NEW
    "cart" -> OrderStatus.DRAFT_CART
    "shipping" -> OrderStatus.SHIPPING
    "canceled" -> OrderStatus.CANCELED
    "delivered" -> OrderStatus.DELIVERED
    "refunded" -> OrderStatus.REFUNDED
    "processing" -> OrderStatus.PROCESSING
    "fixing" -> OrderStatus.FIXING
    "ready" -> OrderStatus.READY
    "payment_failed" -> OrderStatus.PAYMENT_FAILED
    "return" -> OrderStatus.RETURN
    "contacted" -> OrderStatus.CONTACTED
    "order_already_paid_failed" -> OrderStatus.ORDER_ALREADY_PAID_FAILED
    "onhold" -> OrderStatus.ONHOLD
    "draft_payment" -> OrderStatus.DRAFT_PAYMENT
    "draft_address" -> OrderStatus.DRAFT_ADDRESS
    "draft_review" -> OrderStatus.DRAFT_REVIEW
    else -> throw IllegalArgumentException("Can't convert string '$this' to order status")
}

/**
 * The when has no else, so it covers every OrderStatus, and each code it produces is accepted by
 * toOrderStatus.
 */
fun OrderStatus.asString(): String? = when(this) {
    OrderStatus.NEW -> "new"
    OrderStatus.DRAFT_CART -> "cart"
    OrderStatus.ORDER_ALREADY_PAID_FAILED -> "order_already_paid_failed"
    OrderStatus.SHIPPING -> "shipping"
    OrderStatus.READY -> "ready"
    OrderStatus.PROCESSING -> "processing"
    OrderStatus.DELIVERED -> "delivered"
    OrderStatus.REFUNDED -> "refunded"
    OrderStatus.CANCELED -> "canceled"
    OrderStatus.RETURN -> "return"
    OrderStatus.CONTACTED -> "contacted"
    OrderStatus.FIXING -> "fixing"
    OrderStatus.PAYMENT_FAILED -> "payment_failed"
    OrderStatus.ONHOLD -> "onhold"
    OrderStatus.DRAFT_PAYMENT -> "draft_payment"
    OrderStatus.DRAFT_ADDRESS -> "draft_address"
    OrderStatus.DRAFT_REVIEW -> "draft_review"
}

/**
 * Decodes the lowercase codes that asString writes. Matching ignores case, and unknown text
 * throws.
 */
fun String.toSinglePrintType(): ProductSubType.SinglePrint = when(toLowerCase(Locale.ROOT)) {
    "photo" -> ProductSubType.SinglePrint.Photo
    "clear_frame" -> ProductSubType.SinglePrint.ClearFrame
    "poster" -> ProductSubType.SinglePrint.Poster
    "foam" -> ProductSubType.SinglePrint.Foam
    "panel" -> ProductSubType.SinglePrint.Panel
    else -> throw IllegalArgumentException("Can't convert string '$this' " +
            "to single print type")
}

fun ProductSubType.SinglePrint.asString(): String = when(this) {
    ProductSubType.SinglePrint.Photo -> "photo"
    ProductSubType.SinglePrint.ClearFrame -> "clear_frame"
    ProductSubType.SinglePrint.Poster -> "poster"
    ProductSubType.SinglePrint.Foam -> "foam"
    ProductSubType.SinglePrint.Panel -> "panel"
}

/**
 * Null stays null. Otherwise the lowercased text is looked up in imageSources, so an unknown
 * source also gives null.
 */
private fun String?.toImageSource(): ImageSource? = this?.toLowerCase(Locale.ROOT)?.let { imageSources[it] }

fun Cursor.toCountryInfo(): CountryInfo {
    // code, name, printable_name, calling_code and address_form are required, and address_form
    // must be an exact AddressForm name.
    return CountryInfo(
        code = getStringFromColumnWithName("code")!!,
        name = getStringFromColumnWithName("name")!!,
        printableName = getStringFromColumnWithName("printable_name")!!,
        iso3 = getStringFromColumnWithName("iso3"),
        callingCode = getStringFromColumnWithName("calling_code")!!,
        minPhoneLength = getIntFromColumnWithName("min_phone_length"),
        maxPhoneLength = getIntFromColumnWithName("max_phone_length"),
        currencyCode = getStringFromColumnWithName("currency_code"),
        flag = getStringFromColumnWithName("flag_image"),
        addressForm = AddressForm.valueOf(getStringFromColumnWithName("address_form")!!)
    )
}

fun Cursor.toCurrencyInfo(): CurrencyInfo {
    // Every column is required; a NULL in any of them throws through !!.
    return CurrencyInfo(
        currencyCode = getStringFromColumnWithName("currency_code")!!,
        title = getStringFromColumnWithName("title")!!,
        countryCode = getStringFromColumnWithName("country")!!,
        flag = getStringFromColumnWithName("flag")!!
    )
}

/**
 * Null passes through; non-null text must be an exact AddressForm name.
 */
private fun String?.toAddressForm(): AddressForm? = this?.let(AddressForm::valueOf)

private fun AddressForm?.addressFormName() = this?.name

/**
 * Decodes the id that the writers store from loginSource.id.
 */
private fun Int.toLoginSource(): LoginSource = LoginSource.fromId(this)

/**
 * Null stays null; any other value is read as epoch milliseconds.
 */
private fun Long?.toDate() = this?.let { Date(it) }

private fun Date?.toEpochMillis(): Long? = this?.time
// endregion

private fun Int.intToBoolean() = this != 0
/**
 * Writes true as 1 and false as 0. intToBoolean above reads any non-zero value as true, so the
 * pair round-trips.
 */
private fun Boolean.booleanToInt() = if (this) 1 else 0

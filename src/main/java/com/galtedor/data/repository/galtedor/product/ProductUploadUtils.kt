/*
 * Builds the multipart request parts and network models used to upload albums and single prints,
 * and runs the create and update calls against GaltedorApi. The three call functions share one
 * pattern. Each sends its request synchronously with execute() and accepts a 2xx body only when
 * its code is 1. For a client-error status it tries to read a JSON error body with a code and turn
 * it into a domain exception, falling back to the raw HttpException. The conversion functions turn
 * domain pages into NetAlbumPage and NetSinglePrintPage; these need every photo to already carry
 * an imageUploadedId and every text font to be a key of Config.fontResourceNames.
 */
package com.galtedor.data.repository.galtedor.product

import com.galtedor.Config
import com.galtedor.core.utils.appendAll
import com.galtedor.data.rest.galtedor.GaltedorApi
import com.galtedor.data.rest.galtedor.cloneErrorBodyAsString
import com.galtedor.data.rest.galtedor.getClientErrorRange
import com.galtedor.data.rest.galtedor.getGson
import com.galtedor.data.rest.galtedor.getSafeAsInt
import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.galtedor.data.rest.galtedor.model.product.album.CreateAlbumResponse
import com.galtedor.data.rest.galtedor.model.product.album.NetAlbumPage
import com.galtedor.data.rest.galtedor.model.product.album.NetAlbumPageImage
import com.galtedor.data.rest.galtedor.model.product.album.NetLayoutEffect
import com.galtedor.data.rest.galtedor.model.product.album.UpdateAlbumResponse
import com.galtedor.data.rest.galtedor.model.product.singleprint.CreateSinglePrintResponse
import com.galtedor.data.rest.galtedor.model.product.singleprint.NetSinglePrintPage
import com.galtedor.data.rest.galtedor.model.product.singleprint.NetSinglePrintPageImage
import com.galtedor.data.rest.galtedor.model.product.sticker.NetSticker
import com.galtedor.data.rest.galtedor.model.product.sticker.NetStickerBase
import com.galtedor.data.rest.galtedor.model.product.sticker.NetTextSticker
import com.galtedor.data.rest.galtedor.toApiValue
import com.galtedor.domain.exception.api.AlbumUploadLimitExceedException
import com.galtedor.domain.exception.api.GaltedorApiException
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.albums.AlbumPage
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.layout.LayoutType
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.photo.imageUploadedId
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.singleprints.SinglePrintPage
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextMetrics
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.galtedor.domain.model.sticker.wrapContent
import com.galtedor.domain.model.sticker.TextStyle
import com.galtedor.domain.model.user.User
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.math.BigDecimal

/**
 * Every text part built by the helpers below uses this media type.
 */
private val multipartMediaType = "multipart/form-data".toMediaType()
private val jpegMediaType = "image/jpg".toMediaType()
private val pngMediaType = "image/png".toMediaType()

/**
 * A null string gives null instead of a part, so an optional field can be left out. Any other
 * value goes through stringToRequestBody.
 */
fun String?.toNullableRequestBody(): RequestBody? {
    return this?.let { stringToRequestBody(it) }
}

/**
 * Encodes true as "1" and false as "0"; null stays null.
 */
fun Boolean?.toRequestBody(): RequestBody? {
    return this?.let { if (it) "1" else "0" }?.toRequestBody(multipartMediaType)
}

fun Int?.toRequestBody(): RequestBody? {
    return this?.let {
        it.toString().toRequestBody(multipartMediaType)
    }
}

fun Long?.toRequestBody(): RequestBody? {
    return this?.let { it.toString().toRequestBody(multipartMediaType) }
}

/**
 * Non-null counterpart used for required fields such as session, internalId and title.
 */
fun stringToRequestBody(value: String): RequestBody {
    return value.toRequestBody(multipartMediaType)
}

/**
 * toPlainString keeps the text free of exponent notation, so 1E+3 is sent as "1000"; null stays
 * null.
 */
fun BigDecimal?.toRequestBody(): RequestBody? {
    return this?.let { it.toPlainString().toRequestBody(multipartMediaType) }
}

/**
 * Needs a signed-in user: a null session throws before any request. internalId is sent in the
 * internal_id part.
 */
fun createAlbum(
    user: User,
    galtedorApi: GaltedorApi,
    title: String,
    productId: Long,
    sizeId: Long,
    styleId: Long,
    photos: Int,
    internalId: String
): CreateAlbumResponse {
    // The !! calls on the nullable extensions cannot fail here, because each receiver is a
    // non-null Long or Int and those extensions return null only for null input.
    val response = galtedorApi.createAlbum(
        session = stringToRequestBody(user.session!!),
        internalId = stringToRequestBody(internalId),
        coverId = productId.toRequestBody()!!,
        paperId = sizeId.toRequestBody()!!,
        sizeId = styleId.toRequestBody()!!,
        totalPages = photos.toRequestBody()!!,
        title = stringToRequestBody(title)
    ).execute()
    // A 2xx status is not enough: the body's own code must equal 1. Otherwise an exception
    // carrying that code and message is thrown, wrapping an HttpException built from this
    // response.
    if (response.isSuccessful) {
        // A successful response with no body fails here with a NullPointerException from !!.
        val responseBody = response.body()!!
        if (responseBody is CreateAlbumResponse) {
            if (responseBody.code != 1) {
                val ex = retrofit2.HttpException(response)

                when (responseBody.code) {
                    // Code 30 is the only code mapped to AlbumUploadLimitExceedException; every
                    // other non-1 code becomes a GaltedorApiException.
                    30 -> throw AlbumUploadLimitExceedException(responseBody.code, responseBody.message, ex)
                    else -> throw GaltedorApiException(responseBody.code, responseBody.message, ex)
                }
            }
        } else {
            // For a body of another type, the code comes from BaseResponse or from serializing the
            // body to a JSON tree with Gson and reading its integer code field. A missing code
            // counts as failure and raises IllegalStateException with the body and request URL.
            val code = when (responseBody) {
                is BaseResponse -> responseBody.code
                else -> getGson().toJsonTree(responseBody)?.getSafeAsInt("code")
            }

            if (code == null || code != 1) {
                throw IllegalStateException(
                    "The response has a code that's not success.\nResponse: $responseBody, requestUrl: ${
                        response.raw().request.url.toString()
                    }",
                    retrofit2.HttpException(response)
                )
            }
        }

        return responseBody
    }
    // Error statuses outside the client-error range are rethrown as the plain HttpException
    // without reading the body.
    val ex = retrofit2.HttpException(response)

    if (response.code() !in getClientErrorRange()) {
        throw ex
    }

    // For client errors the error body is cloned and parsed. A parse failure, or JSON without an
    // integer code, ends in throwing the HttpException. With a code, the body is mapped as on
    // success: 30 to AlbumUploadLimitExceedException, anything else (even 1) to
    // GaltedorApiException. Every branch throws, so this expression never returns a value.
    return response
        .cloneErrorBodyAsString()
        .let { errorBody ->
            runCatching {
                // runCatching turns malformed or non-JSON text into a failure, which getOrNull
                // then maps to null.
                JsonParser.parseString(errorBody)
            }
        }
        .getOrNull()
        ?.takeIf { json -> json.getSafeAsInt("code") != null }
        ?.let { json ->
            getGson().fromJson(
                json,
                CreateAlbumResponse::class.java
            )
        }
        ?.let {
            when (it.code) {
                30 -> throw AlbumUploadLimitExceedException(it.code, it.message, ex)
                else -> throw GaltedorApiException(it.code, it.message, ex)
            }
        }
        ?: throw ex

}

/**
 * Success and error handling follow createAlbum, except that every non-1 code, 30 included,
 * becomes a GaltedorApiException.
 */
fun createSinglePrint(
    user: User,
    galtedorApi: GaltedorApi,
    singlePrint: SinglePrint,
    internalId: String
): CreateSinglePrintResponse {

    val response = galtedorApi.createSinglePrint(
        session = stringToRequestBody(user.session!!),
        internalId = stringToRequestBody(internalId),
        title = stringToRequestBody(singlePrint.title),
        singlePrintType = stringToRequestBody(singlePrint.singlePrintType.toApiValue())
    ).execute()

    if (response.isSuccessful) {
        val responseBody = response.body()!!

        if (responseBody is BaseResponse) {
            if (responseBody.code != 1) {
                val ex = retrofit2.HttpException(response)
                throw GaltedorApiException(responseBody.code, responseBody.message, ex)
            }
        } else {
            val code = when (responseBody) {
                is BaseResponse -> responseBody.code
                else -> getGson().toJsonTree(responseBody)?.getSafeAsInt("code")
            }

            if (code == null || code != 1) {
                throw IllegalStateException(
                    "The response has a code that's not success.\nResponse: $responseBody, requestUrl: ${
                        response.raw().request.url.toString()
                    }",
                    retrofit2.HttpException(response)
                )
            }
        }

        // The parsed body is returned as is; only its code has been checked.
        return responseBody
    }
    val ex = retrofit2.HttpException(response)

    if (response.code() !in getClientErrorRange()) {
        throw ex
    }
    // The error body is decoded as a BaseResponse, so only its code and message are used.
    return response
        .cloneErrorBodyAsString()
        .let { errorBody ->
            runCatching {
                JsonParser.parseString(errorBody)
            }
        }
        .getOrNull()
        ?.takeIf { json -> json.getSafeAsInt("code") != null }
        ?.let { json ->
            getGson().fromJson(
                json,
                BaseResponse::class.java
            )
        }
        ?.let {
            throw GaltedorApiException(it.code, it.message, ex)
        }
        ?: throw ex

}

/**
 * Counts printed sides: a cover page adds 0, a double page adds 2 and any other page adds 1.
 * Example: cover, single, double gives 0 + 1 + 2 = 3. Every page's layoutExternalId must match a
 * layout id in layouts, or the !! throws.
 */
fun Album.getNetPagesCount(layouts: List<Layout>): Int {
    return pages.sumBy { albumPage ->
        val layout = layouts.firstOrNull { layout ->
            layout.id == albumPage.layoutExternalId
        }!!
        if (layout.layoutType == LayoutType.COVER) {
            0
        } else {
            if (layout.isDoublePage) 2 else 1
        }
    }
}

/**
 * Collects each distinct photo once across all pages, keyed by id. The order follows an id's first
 * appearance, while the object kept is the last one seen for that id. A photo with a null id
 * throws.
 */
fun Album.getPhotosToUpload(): List<Photo> {
    return pages.flatMap { albumPage ->
        albumPage.photoMetadatas.map { it.photo }
    }.associateBy { it.id!! }.values.toList()
}

/**
 * Same de-duplication as for albums, taking the single photo of each page.
 */
fun SinglePrint.getPhotosToUpload(): List<Photo> {
    return pages.map { page ->
        page.photoMetadata.photo
    }.associateBy { it.id!! }.values.toList()
}

/**
 * True only when the album and every one of its pages have an uploaded uid. With no pages, only
 * the album's uid decides.
 */
fun Album.isEverUploaded(): Boolean {
    return uploadedUid != null && pages.all { it.uploadedUid != null }
}

fun SinglePrint.isEverUploaded(): Boolean {
    return uploadedUid != null && pages.all {
        it.uploadedUid != null
    }
}

/**
 * position is 1-based and zIndex is 0-based, both from the same index; for example, indexInPage 2
 * gives position 3 and zIndex 2. filters are always sent empty.
 */
private fun toNetAlbumPageImage(photoMetadata: PhotoMetadata, uid: String): NetAlbumPageImage {
    return NetAlbumPageImage(
        imageId = uid,
        left = photoMetadata.x,
        top = photoMetadata.y,
        width = photoMetadata.width,
        height = photoMetadata.height,
        angle = photoMetadata.angle,
        flipped = if (photoMetadata.isFlipHorizontally) 1 else 0,
        position = photoMetadata.indexInPage + 1,
        zIndex = photoMetadata.indexInPage,
        filters = listOf()
    )
}

/**
 * The photo is read from photoIdsMap by id rather than from the metadata, so the map's copy must
 * hold imageUploadedId. A missing entry or a null id throws.
 */
private fun toNetAlbumPageImage(
    photoMetadata: PhotoMetadata,
    photoIdsMap: Map<Long, Photo>
): NetAlbumPageImage {
    val photo = photoIdsMap[photoMetadata.photo.id]!!
    val uidString = photo.imageUploadedId!!

    return toNetAlbumPageImage(photoMetadata = photoMetadata, uid = uidString)
}

private fun List<PhotoMetadata>.toNetAlbumPageImages(
    photoIdsMap: Map<Long, Photo>
): List<NetAlbumPageImage> {
    return this.map {
        toNetAlbumPageImage(photoMetadata = it, photoIdsMap = photoIdsMap)
    }
}

/**
 * Image stickers come first, then text stickers, each group in its own indexInList order. Image
 * stickers get the single-page width plus the layout, which halves their width on a double page.
 * Text stickers get no layout and are given twice the width on a double page.
 */
fun AlbumPage.toNetAlbumPage(
    photos: Map<Long, Photo>,
    fullPageWidthPx: Int,
    fullPageHeightPx: Int,
    layout: Layout,
    textMetrics: TextMetrics,
    pageThumbKey: String
): NetAlbumPage {
    // Indices 0 and 1 both map to pageNumber 0. From index 2 on, the number is index - 1, so index
    // 5 gives 4.
    return NetAlbumPage(
        pageNumber = if (index == 0) index else index - 1,
        pageThumbKey = pageThumbKey,
        layoutId = layoutExternalId,
        layoutEffect = backgroundColor.run {
            NetLayoutEffect.create(
                color = this
            )
        },
        images = photoMetadatas.toNetAlbumPageImages(
            photoIdsMap = photos
        ),
        stickers = stickersMetadata.toNetStickers(
            pageWidthPx = fullPageWidthPx,
            pageHeightPx = fullPageHeightPx,
            fullPageLayout = layout
        ) + textStickersMetadata.toNetTextStickers(
            pageWidthPx = if (layout.isDoublePage) fullPageWidthPx * 2 else fullPageWidthPx,
            pageHeightPx = fullPageHeightPx,
            fontMetrics = textMetrics
        )
    )
}

/**
 * Splits an ARGB int into bytes. The "and 0xff" masks drop the sign bits that shr copies in when
 * alpha is 0x80 or more. Example: 0x80FF0000 gives "rgba(255,0,0,0.5019608)".
 */
private fun Int.toRgba(): String {
    val a = (this shr 24) and 0xff
    val r = (this shr 16) and 0xff
    val g = (this shr 8) and 0xff
    val b = this and 0xff

    return "rgba($r,$g,$b,${a / 255f})"
}

/**
 * NORMAL maps to "Regular"; the other styles are sent under their upper-case enum names.
 */
fun TextStyle.toNetFontStyle() = when (this) {
    TextStyle.NORMAL -> "Regular"
    TextStyle.BOLD -> "BOLD"
    TextStyle.ITALIC -> "ITALIC"
    TextStyle.BOLD_ITALIC -> "BOLD_ITALIC"
}

/**
 * paperId is set from productId and sizeId from the page's own sizeInfo. Stickers are measured
 * against the page's width and height with no layout, so image sticker widths are never halved.
 */
fun SinglePrintPage.toNetSinglePrintPage(
    productId: Long,
    photos: Map<Long, Photo>,
    textMetrics: TextMetrics
): NetSinglePrintPage {
    // The photo must be present in photos and carry imageUploadedId, or the !! throws.
    val photo = photos[photoMetadata.photo.id]!!
    val uploadedImageId = photo.imageUploadedId!!

    return NetSinglePrintPage(
        sizeId = sizeInfo.id,
        paperId = productId,
        quantity = quantity,
        image = NetSinglePrintPageImage(
            imageId = uploadedImageId,
            left = photoMetadata.x,
            top = photoMetadata.y,
            width = photoMetadata.width,
            height = photoMetadata.height,
            angle = photoMetadata.angle,
            flipped = if (photoMetadata.isFlipHorizontally) 1 else 0,
            filters = listOf()
        ),
        stickers = stickersMetadata.toNetStickers(
            pageWidthPx = width,
            pageHeightPx = height,
            fullPageLayout = null
        ) + textStickersMetadata.toNetTextStickers(
            pageWidthPx = width,
            pageHeightPx = height,
            fontMetrics = textMetrics
        )
    )

}

/**
 * left, top and height are sent as stored; only width is recomputed.
 */
private fun List<StickerMetadata>.toNetStickers(
    pageWidthPx: Int,
    pageHeightPx: Int,
    fullPageLayout: Layout? // null if it's single print
): List<NetStickerBase> {
    return sortedBy(StickerMetadata::indexInList).map { sticker ->
        NetSticker(
            id = sticker.sticker.stickerId.toString(),
            left = sticker.left,
            top = sticker.top,
            width = sticker.run {
                // Turns the sticker's height into a width on the page's horizontal scale. height ×
                // aspectRatio gives the width in height units, and dividing by the page's
                // width/height ratio converts it; a double page halves it again. Example: on a
                // 1000×500 page (ratio 2), height 10 with aspectRatio 1 gives width 5, or 2.5 on a
                // double page.
                val widthHeightRatio =
                    pageWidthPx.toFloat() / pageHeightPx.toFloat() // width / height
                val doublePageWidth =
                    if (fullPageLayout?.isDoublePage == true) 2f else 1f

                height * aspectRatio / widthHeightRatio / doublePageWidth
            },
            height = sticker.height,
            angle = sticker.rotation
        )
    }
}

/**
 * Output follows indexInList order. Each font name must be a key of Config.fontResourceNames, or
 * the !! throws.
 */
private fun List<TextStickerMetadata>.toNetTextStickers(
    pageWidthPx: Int,
    pageHeightPx: Int,
    fontMetrics: TextMetrics
): List<NetStickerBase> {
    return sortedBy(TextStickerMetadata::indexInList).map { stickerMetadata ->

        val fontStyle = stickerMetadata.textMetadata.fontStyle.toNetFontStyle()
        val fontPath = Config.fontResourceNames[stickerMetadata.textMetadata.fontName]!!

        // A fixed sticker is re-wrapped to its label box and sent with a box fitted around the
        // measured text. Other stickers are wrapped to their width and sent with their stored box.
        if (stickerMetadata.isFixed) {
            // Both page sides go through scaleToPixels at 300 dpi. The label size is the box
            // percentage of that canvas, truncated to whole pixels before the integer division.
            // Example: canvasWidth 1000 and box width 50 give labelWidth 500.
            val canvasWidth = scaleToPixels(pageWidthPx, dpi = 300f)
            val canvasHeight = scaleToPixels(pageHeightPx, dpi = 300f)

            val labelWidth =
                (canvasWidth * stickerMetadata.positionMetadata.width).toInt() / 100
            val labelHeight = (canvasHeight * stickerMetadata.positionMetadata.height).toInt() / 100

            val wrappedTextList = fontMetrics.wrapText(
                text = stickerMetadata.content,
                canvasWidthPx = labelWidth,
                canvasHeightPx = labelHeight,
                fontHeightPx = stickerMetadata.textMetadata.fontSize,
                fontName = stickerMetadata.textMetadata.fontName
            )

            val str = buildString {
                appendAll(wrappedTextList, "\n")
            }
            // The measured bounds of the final multi-line string, not the stored box, set the
            // width and height that are sent.
            val sizes = fontMetrics.measureTextBounds(
                text = str,
                canvasMaxWidth = labelWidth,
                textSize = stickerMetadata.textMetadata.fontSize,
                fontName = stickerMetadata.textMetadata.fontName
            )
            // Center the measured text inside the label box
            val adjustedLabelLeft = (labelWidth - sizes.width) / 2f
            val adjustedLabelTop = (labelHeight - sizes.height) / 2f

            // The centering offsets are turned back into canvas percentages and added to the
            // stored position; only x also has a constant 1.5 subtracted. Example: labelWidth 500,
            // measured width 300 and canvas 1000 give a 100 px offset, so x = left + 10 - 1.5 and
            // width = 30.
            val x = stickerMetadata.positionMetadata.left + (adjustedLabelLeft * 100 / canvasWidth) - 1.5f
            val y = stickerMetadata.positionMetadata.top + adjustedLabelTop * 100 / canvasHeight

            val width = (sizes.width * 100f) / canvasWidth
            val height = (sizes.height * 100f) / canvasHeight

            NetTextSticker(
                id = stickerMetadata.id.toString(),
                left = x,
                top = y,
                width = width,
                height = height,
                text = str,
                color = stickerMetadata.textMetadata.color.toRgba(),
                align = "center",
                fontStyle = fontStyle,
                fontName = fontPath,
                fontSize = stickerMetadata.textMetadata.fontSize,
                angle = stickerMetadata.positionMetadata.rotation.toInt()
            )
        } else {
            // The box width percentage becomes pixels of pageWidthPx, not of the 300 dpi canvas,
            // and a height of 0f is passed for wrapping. Position and size are then sent
            // unchanged.
            val widthPx = (pageWidthPx * stickerMetadata.positionMetadata.width) / 100f
            val wrappedText = stickerMetadata.wrapContent(
                textMetrics = fontMetrics,
                text = stickerMetadata.content,
                width = widthPx,
                height = 0f,
                fontSize = stickerMetadata.textMetadata.fontSize,
                fontName = stickerMetadata.textMetadata.fontName
            )
            NetTextSticker(
                id = stickerMetadata.id.toString(),
                left = stickerMetadata.positionMetadata.left,
                top = stickerMetadata.positionMetadata.top,
                width = stickerMetadata.positionMetadata.width,
                height = stickerMetadata.positionMetadata.height,
                text = wrappedText,
                color = stickerMetadata.textMetadata.color.toRgba(),
                align = "center",
                fontStyle = fontStyle,
                fontName = fontPath,
                fontSize = stickerMetadata.textMetadata.fontSize,
                angle = stickerMetadata.positionMetadata.rotation.toInt()
            )
        }
    }
}

/**
 * Request and error handling follow createAlbum, but every non-1 code, 30 included, becomes a
 * GaltedorApiException.
 */
fun updateAlbum(
    user: User,
    galtedorApi: GaltedorApi,
    title: String,
    productId: Long,
    sizeId: Long,
    styleId: Long,
    photos: Int,
    cartProductId: Long,
    internalId: String

): Long {

    val response = galtedorApi.updateAlbum(
        session = stringToRequestBody(user.session!!),
        internalId = stringToRequestBody(internalId),
        coverId = productId.toRequestBody()!!,
        paperId = sizeId.toRequestBody()!!,
        albumId = cartProductId.toRequestBody()!!,
        sizeId = styleId.toRequestBody()!!,
        totalPages = photos.toRequestBody()!!,
        title = stringToRequestBody(title)
    ).execute()

    if (response.isSuccessful) {
        val responseBody = response.body()!!

        if (responseBody is BaseResponse) {
            if (responseBody.code != 1) {
                val ex = retrofit2.HttpException(response)
                throw GaltedorApiException(responseBody.code, responseBody.message, ex)
            }
        } else {
            val code = when (responseBody) {
                is BaseResponse -> responseBody.code
                else -> getGson().toJsonTree(responseBody)?.getSafeAsInt("code")
            }

            if (code == null || code != 1) {
                throw IllegalStateException(
                    "The response has a code that's not success.\nResponse: $responseBody, requestUrl: ${
                        response.raw().request.url.toString()
                    }",
                    retrofit2.HttpException(response)
                )
            }
        }

        responseBody
        // The returned id is the cartProductId passed in, not a value read from the response body.
        return cartProductId
    }

    val ex = retrofit2.HttpException(response)

    if (response.code() !in getClientErrorRange()) {
        throw ex
    }

    // Client-error bodies with an integer code are thrown as GaltedorApiException; anything else
    // throws the HttpException. No path through this chain returns normally.
    return response
        .cloneErrorBodyAsString()
        .let { errorBody ->
            runCatching {
                JsonParser.parseString(errorBody)
            }
        }
        .getOrNull()
        ?.takeIf { json -> json.getSafeAsInt("code") != null }
        ?.let { json ->
            getGson().fromJson(
                json,
                BaseResponse::class.java
            )
        }
        ?.let {
            throw GaltedorApiException(it.code, it.message, ex)
        }
        ?: throw ex
}

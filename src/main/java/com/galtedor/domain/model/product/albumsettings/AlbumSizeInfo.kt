/*
 * Describes one album size as parsed by Gson, with SerializedName mapping each JSON key to a
 * property. Width and height give the area AlbumSettings sorts on and the ratio isSquare tests,
 * deleted removes the size from validAlbumSizes, and Serializable lets it be written into a
 * Parcel.
 */
package com.galtedor.domain.model.product.albumsettings

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

data class AlbumSizeInfo(
    @SerializedName("album_size_id") val id: Long,
    @SerializedName("album_size_image") val image: String,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
    @SerializedName("suggest") val suggest: Int,
    @SerializedName("price") val price: BigDecimal,
    @SerializedName("additional_page_price") val additionalPrice: BigDecimal,
    @SerializedName("album_size_name") val name: String,
    @SerializedName("description") val description: String?,
    @SerializedName("deleted") val deleted: Boolean,
    @SerializedName("weight") val weight: BigDecimal,
    @SerializedName("additional_page_weight") val additionalPageWeight: BigDecimal
): Serializable

/*
 * Describes one album cover option that Gson fills from JSON, with each SerializedName mapping a
 * snake_case key onto a property; Serializable allows Java serialization.
 */
package com.galtedor.domain.model.product.albumsettings

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.math.BigDecimal

/**
 * AlbumRelativeFilter matches covers to sizes by albumCoverId and treats any nonzero suggest as
 * the recommended cover.
 */
data class AlbumCoverInfo(
    @SerializedName("album_cover_id")
    val albumCoverId: Long,
    @SerializedName("album_cover_name")
    val albumCoverName: String,
    @SerializedName("album_cover_image")
    val albumCoverImage: String,
    @SerializedName("album_cover_description")
    val albumCoverDescription: String,
    @SerializedName("default_color")
    val defaultColor: Int,
    @SerializedName("country_code")
    val countryCode: String?,
    @SerializedName("suggest")
    val suggest: Int, // рекомендованный
    @SerializedName("deleted")
    val deleted: Boolean,
    @SerializedName("default")
    val default: Int,
    @SerializedName("price")
    val price: BigDecimal,
    @SerializedName("weight")
    val weight: BigDecimal,
) : Serializable {
}

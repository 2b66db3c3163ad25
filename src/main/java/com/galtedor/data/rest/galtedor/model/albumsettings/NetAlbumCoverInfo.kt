/*
 * Describes one album cover option from the album_covers list of the settings response, with each
 * field filled from the JSON key named in its annotation.
 */
package com.galtedor.data.rest.galtedor.model.albumsettings

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

/**
 * As a data class it compares by value. Country code and price may be absent, weight is parsed
 * directly into a BigDecimal, and suggest, deleted and default arrive as integers.
 */
data class NetAlbumCoverInfo (
    @SerializedName("album_cover_id") val albumCoverId: String,
    @SerializedName("album_cover_name") val albumCoverName: String,
    @SerializedName("album_cover_image") val albumCoverImage: String,
    @SerializedName("album_cover_description") val albumCoverDescription: String,
    @SerializedName("default_color") val defaultColor: String,
    @SerializedName("country_code") val countryCode: String?,
    @SerializedName("suggest") val suggest: Int,
    @SerializedName("deleted") val deleted: Int,
    @SerializedName("default") val default: Int,
    @SerializedName("price") val price: String?,
    @SerializedName("weight") val weight: BigDecimal
)

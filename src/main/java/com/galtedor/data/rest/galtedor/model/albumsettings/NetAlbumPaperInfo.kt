/*
 * Describes one album paper option from the album_papers list of the settings response, with each
 * field read from its annotated JSON key.
 */
package com.galtedor.data.rest.galtedor.model.albumsettings

import com.google.gson.annotations.SerializedName

/**
 * Unlike the cover class, this is a plain class, so instances compare by identity. Only the
 * country code may be null.
 */
class NetAlbumPaperInfo(
    @SerializedName("album_paper_id") val albumPaperId: String,
    @SerializedName("album_paper_name") val albumPaperName: String,
    @SerializedName("album_paper_image") val albumPaperImage: String,
    @SerializedName("album_paper_description") val albumPaperDescription: String,
    @SerializedName("country_code") val countryCode: String?,
    @SerializedName("suggest") val suggest: Int,
    @SerializedName("deleted") val deleted: Int
)

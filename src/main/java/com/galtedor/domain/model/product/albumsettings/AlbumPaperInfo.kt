/*
 * Describes one album paper option that Gson fills from JSON through the SerializedName keys;
 * Serializable allows Java serialization.
 */
package com.galtedor.domain.model.product.albumsettings

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * AlbumRelativeFilter matches papers to sizes by albumPaperId and prefers a paper with nonzero
 * suggest.
 */
data class AlbumPaperInfo(
    @SerializedName("album_paper_id")
    val albumPaperId: Long,
    @SerializedName("album_paper_name")
    val albumPaperName: String,
    @SerializedName("album_paper_image")
    val albumPaperImage: String,
    @SerializedName("album_paper_description")
    val albumPaperDescription: String,
    @SerializedName("country_code")
    val countryCode: String?,
    @SerializedName("suggest")
    val suggest: Int, // рекомендованный
    @SerializedName("deleted")
    val deleted: Boolean,
) : Serializable {
}

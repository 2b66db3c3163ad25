/*
 * Holds the album settings payload that Gson decodes from JSON: page limits, delivery details, and
 * the lists of album sizes, covers, papers and relative entries, with the code and message passed
 * up to BaseResponse.
 */
package com.galtedor.data.rest.galtedor.model.albumsettings

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * Page limits and delivery time arrive as strings in the JSON, so callers must parse them before
 * any numeric use.
 */
class AlbumSettingsResponse(
    code: Int = 0,
    message: String = "",
    @SerializedName("min_pages") val minPages: String,
    @SerializedName("max_pages") val maxPages: String,
    @SerializedName("delivery_time") val deliveryTime: String,
    @SerializedName("delivery_country_code") val deliveryCountryCode: String,
    @SerializedName("delivery_country_name") val deliveryCountryName: String,
    @SerializedName("album_sizes") val albumSizesList: List<NetAlbumSizeInfo>,
    @SerializedName("album_covers") val albumCoversList: List<NetAlbumCoverInfo>,
    @SerializedName("album_papers") val albumPapersList: List<NetAlbumPaperInfo>,
    @SerializedName("album_relative") val albumRelativesList: List<NetAlbumRelativeInfo>
) : BaseResponse(code, message) {
}

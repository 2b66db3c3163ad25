/*
 * Holds the album settings payload as Gson fills it from the JSON keys named in each
 * SerializedName. Page limits stay strings and nested lists stay network models for the mapper to
 * convert.
 */
package com.galtedor.data.rest.response

import com.galtedor.data.rest.galtedor.model.albumsettings.NetAlbumCoverInfo
import com.galtedor.data.rest.galtedor.model.albumsettings.NetAlbumPaperInfo
import com.galtedor.data.rest.galtedor.model.albumsettings.NetAlbumRelativeInfo
import com.galtedor.data.rest.galtedor.model.albumsettings.NetAlbumSizeInfo
import com.google.gson.annotations.SerializedName

/**
 * Each lateinit property stays unset when its key is missing from the JSON, and reading it then
 * throws UninitializedPropertyAccessException, so the mapper fails on an incomplete payload.
 */
internal class AlbumSettingsResponse {

    @SerializedName("min_pages")
    lateinit var minPages: String

    @SerializedName("max_pages")
    lateinit var maxPages: String

    @SerializedName("delivery_time")
    lateinit var deliveryTime: String

    @SerializedName("delivery_country_code")
    lateinit var deliveryCountryCode: String

    @SerializedName("delivery_country_name")
    lateinit var deliveryCountryName: String

    @SerializedName("album_sizes")
    lateinit var albumSizes: List<@JvmSuppressWildcards NetAlbumSizeInfo>

    @SerializedName("album_covers")
    lateinit var albumCovers: List<@JvmSuppressWildcards NetAlbumCoverInfo>

    @SerializedName("album_papers")
    lateinit var albumPapers: List<@JvmSuppressWildcards NetAlbumPaperInfo>

    @SerializedName("album_relative")
    lateinit var albumRelative: List<@JvmSuppressWildcards NetAlbumRelativeInfo>
}

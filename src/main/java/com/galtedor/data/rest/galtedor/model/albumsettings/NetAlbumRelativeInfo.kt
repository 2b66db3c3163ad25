/*
 * Describes one album_relative entry, which pairs two items, each given by a type string and an id
 * string, plus an image.
 */
package com.galtedor.data.rest.galtedor.model.albumsettings

import com.google.gson.annotations.SerializedName

/**
 * Gson maps fields by the annotated keys, so the property names can change freely, but the
 * annotation strings must match the JSON.
 */
class NetAlbumRelativeInfo(
    @SerializedName("album_relative_id") val idStr: String,
    @SerializedName("type_1") val type1: String,
    @SerializedName("id_1") val id1: String,
    @SerializedName("type_2") val type2: String,
    @SerializedName("id_2") val id2: String,
    @SerializedName("album_relative_image") val image: String
)

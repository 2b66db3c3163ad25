/*
 * Holds one album relative record as Gson maps it from snake_case JSON keys, linking two type and
 * id pairs with one image string.
 */
package com.galtedor.domain.model.product.albumsettings

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RelativeInfo (
    @SerializedName("album_relative_id")
    val id: Long,
    @SerializedName("type_1")
    val type1: String,
    @SerializedName("id_1")
    val id1: Long,
    @SerializedName("type_2")
    val type2: String,
    @SerializedName("id_2")
    val id2: Long,
    @SerializedName("album_relative_image")
    val image: String): Serializable

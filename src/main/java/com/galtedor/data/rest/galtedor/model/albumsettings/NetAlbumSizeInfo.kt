package com.galtedor.data.rest.galtedor.model.albumsettings

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Info about album size
 */
data class NetAlbumSizeInfo(
        @SerializedName("album_size_id")
        val idStr: String,
        @SerializedName("album_size_image")
        val image: String?,
        @SerializedName("width")
        val widthStr: String,
        @SerializedName("height")
        val heightStr: String,
        @SerializedName("suggest")
        val suggestStr: String,
        @SerializedName("price")
        val priceStr: String,
        @SerializedName("additional_page_price")
        val additionalPriceStr: String,
        @SerializedName("album_size_name")
        val name: String,
        @SerializedName("album_size_description")
        val description: String?,
        @SerializedName("deleted")
        val deleted: String,
        @SerializedName("weight")
        val weight: BigDecimal,
        @SerializedName("additional_page_weight")
        val additionalPageWeight: BigDecimal
)

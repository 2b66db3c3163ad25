/*
 * Gson model of one album page: an optional page number and thumbnail key, a layout id and
 * background effect, and the images and stickers placed on it.
 */
package com.galtedor.data.rest.galtedor.model.product.album

import com.galtedor.data.rest.galtedor.model.product.sticker.NetStickerBase
import com.google.gson.annotations.SerializedName

class NetAlbumPage (
    @SerializedName("page_number") val pageNumber: Int?,
    @SerializedName("page_thumb_key") val pageThumbKey: String?,
    @SerializedName("album_layout_id") val layoutId: Long,
    @SerializedName("layout_effect") val layoutEffect: NetLayoutEffect,
    @SerializedName("images") val images: List<NetAlbumPageImage>,
    @SerializedName("stickers") val stickers: List<NetStickerBase>
)

/*
 * Gson model giving one sticker's placement as integer position, size and rotation angle, tied to
 * a sticker id.
 */
package com.galtedor.data.rest.galtedor.model.stickers

import com.google.gson.annotations.SerializedName

/**
 * Each field reads the JSON key of the same name, except stickerId, which reads sticker_id.
 */
data class NetStickerMetadata(
    @SerializedName("sticker_id")
    val stickerId: String,
    @SerializedName("left")
    val left: Int,
    @SerializedName("top")
    val top: Int,
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int,
    @SerializedName("angle")
    val angle: Int
)

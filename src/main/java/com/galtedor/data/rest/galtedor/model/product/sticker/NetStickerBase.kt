/*
 * Holds the JSON fields shared by every placed sticker, and each subclass fixes the type string.
 */
package com.galtedor.data.rest.galtedor.model.product.sticker

import com.google.gson.annotations.SerializedName

/**
 * type tells the sticker kinds apart: NetSticker passes "sticker" and NetTextSticker passes
 * "text_sticker".
 */
open class NetStickerBase(
        @SerializedName("type")
        val type: String,
        @SerializedName("left")
        val left: Float,
        @SerializedName("top")
        val top: Float,
        @SerializedName("width")
        val width: Float,
        @SerializedName("height")
        val height: Float,
        @SerializedName("angle")
        val angle: Int
)

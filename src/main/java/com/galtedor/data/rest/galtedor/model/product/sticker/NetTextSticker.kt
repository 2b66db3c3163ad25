/*
 * Wire model for a text sticker: it adds text content and styling to the shared geometry, and its
 * type is always text_sticker.
 */
package com.galtedor.data.rest.galtedor.model.product.sticker

import com.google.gson.annotations.SerializedName

/**
 * Some Kotlin names differ from the JSON keys: text is read and written as content, and id as
 * text_sticker_id.
 */
class NetTextSticker(
        @SerializedName("text_sticker_id")
        val id: String,
        left: Float,
        top: Float,
        width: Float,
        height: Float,
        angle: Int,
        @SerializedName("content")
        val text: String,
        @SerializedName("color")
        val color: String,
        @SerializedName("align")
        val align: String,
        @SerializedName("font_name")
        val fontName: String,
        @SerializedName("font_size")
        val fontSize: Float,
        @SerializedName("font_style")
        val fontStyle: String
) : NetStickerBase("text_sticker", left, top, width, height, angle)

/*
 * Wire model for an image sticker: Gson writes its id under sticker_id beside the inherited type
 * and geometry fields.
 */
package com.galtedor.data.rest.galtedor.model.product.sticker

import com.google.gson.annotations.SerializedName

class NetSticker(
        @SerializedName("sticker_id")
        val id: String,
        left: Float,
        top: Float,
        width: Float,
        height: Float,
        angle: Int
) : NetStickerBase("sticker", left, top, width, height, angle)

/*
 * Gson shape of one single-print page: size and paper referenced by Long id, an Int quantity,
 * exactly one image and a list of stickers.
 */
package com.galtedor.data.rest.galtedor.model.product.singleprint

import com.galtedor.data.rest.galtedor.model.product.sticker.NetStickerBase
import com.google.gson.annotations.SerializedName

data class NetSinglePrintPage(
        @SerializedName("single_print_size_id") val sizeId: Long,
        @SerializedName("single_print_paper_id") val paperId: Long,
        @SerializedName("quantity") val quantity: Int,
        @SerializedName("image") val image: NetSinglePrintPageImage,
        @SerializedName("stickers") val stickers: List<NetStickerBase>
)

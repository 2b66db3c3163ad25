package com.galtedor.data.rest.galtedor.model.product.album

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * Passes responseCode and responseMessage on as BaseResponse's code and message; the product id
 * may be null.
 */
data class UpdateAlbumResponse(
    var responseCode: Int = 0,
    var responseMessage: String = "",
    @SerializedName("product") val productId: String?
): BaseResponse(responseCode, responseMessage)

package com.galtedor.data.rest.galtedor.model.product.album

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * Overrides BaseResponse's responseCode and responseMessage; the product id may be null.
 */
data class UpdateAlbumResponse(
    override var responseCode: Int = 0,
    override var responseMessage: String = "",
    @SerializedName("product") val productId: String?
): BaseResponse(responseCode, responseMessage)

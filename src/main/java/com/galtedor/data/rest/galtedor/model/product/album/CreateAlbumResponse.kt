/*
 * Gson-mapped reply that adds the JSON customer_album_id and order_id, both as Long, to
 * BaseResponse's code and message.
 */
package com.galtedor.data.rest.galtedor.model.product.album

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

class CreateAlbumResponse(
    code: Int = 0,
    message: String = "",
    @SerializedName("customer_album_id") val externalAlbumId: Long,
    @SerializedName("order_id") val externalOrderId: Long
): BaseResponse(code, message)

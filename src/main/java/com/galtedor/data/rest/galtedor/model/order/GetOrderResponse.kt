/*
 * Single-order reply: JSON "order" fills order beside the code and message passed to BaseResponse.
 */
package com.galtedor.data.rest.galtedor.model.order

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

class GetOrderResponse(
    code: Int = 0,
    message: String = "",

    @SerializedName("order")
    val order: NetOrder
    ) : BaseResponse(code, message)

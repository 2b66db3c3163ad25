/*
 * Order-list reply: the JSON "orders" array becomes a NetOrder list, while code and message go to
 * BaseResponse.
 */
package com.galtedor.data.rest.galtedor.model.order

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

class GetOrdersResponse(
    code: Int = 0,
    message: String = "",

    @SerializedName("orders")
    val orders: List<NetOrder>
) : BaseResponse(code, message)

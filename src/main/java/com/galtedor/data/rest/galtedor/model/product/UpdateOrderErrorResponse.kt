/*
 * Error response body that adds a possibly null order to the base code and message.
 */
package com.galtedor.data.rest.galtedor.model.product

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.galtedor.data.rest.galtedor.model.order.NetOrder

class UpdateOrderErrorResponse(
    code: Int = 0,
    message: String = "",
    val order: NetOrder?,
) : BaseResponse(code, message)

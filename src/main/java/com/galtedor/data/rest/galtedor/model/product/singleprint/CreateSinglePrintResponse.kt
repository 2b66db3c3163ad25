/*
 * Reply to creating a single-print project: besides BaseResponse code and message, it yields two
 * Long ids, the project's and the order's.
 */
package com.galtedor.data.rest.galtedor.model.product.singleprint

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

class CreateSinglePrintResponse(
        code: Int = 0,
        message: String = "",
        @SerializedName("customer_single_print_project_id")
        val externalSinglePrintId: Long,
        @SerializedName("order_id")
        val externalOrderId: Long
) : BaseResponse(
        code = code,
        message = message
)

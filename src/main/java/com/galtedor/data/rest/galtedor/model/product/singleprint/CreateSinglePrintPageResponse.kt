/*
 * Reply to creating a single-print page: code and message pass through to BaseResponse, and the
 * page id is read from customer_single_print_project_image_id.
 */
package com.galtedor.data.rest.galtedor.model.product.singleprint

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

class CreateSinglePrintPageResponse(
        code: Int = 0,
        message: String = "",
        @SerializedName("customer_single_print_project_image_id")
        val singlePrintPageId: Long
) : BaseResponse(
        code = code,
        message = message
)

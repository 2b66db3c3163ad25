/*
 * Reply to updating a single-print page: BaseResponse code and message plus a nullable productId
 * read from the product key.
 */
package com.galtedor.data.rest.galtedor.model.product.singleprint

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

class UpdateSinglePrintPageResponse(
        code: Int = 0,
        message: String = "",
        @SerializedName("product") val productId: String?
) : BaseResponse(
        code = code,
        message = message
)

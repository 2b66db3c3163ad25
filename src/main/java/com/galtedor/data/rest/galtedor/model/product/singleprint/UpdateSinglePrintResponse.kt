/*
 * Reply to updating a single-print project, carrying only the BaseResponse code and message.
 */
package com.galtedor.data.rest.galtedor.model.product.singleprint

import com.galtedor.data.rest.galtedor.model.BaseResponse

class UpdateSinglePrintResponse(
        code: Int = 0,
        message: String = ""
) : BaseResponse(
        code = code,
        message = message
)

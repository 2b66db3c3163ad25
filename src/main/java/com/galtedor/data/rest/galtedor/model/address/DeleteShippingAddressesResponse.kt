/*
 * Adds no fields to BaseResponse; code and message default to 0 and empty.
 */
package com.galtedor.data.rest.galtedor.model.address

import com.galtedor.data.rest.galtedor.model.BaseResponse

class DeleteShippingAddressesResponse(
    code: Int = 0,
    message: String = ""
) : BaseResponse(code, message)

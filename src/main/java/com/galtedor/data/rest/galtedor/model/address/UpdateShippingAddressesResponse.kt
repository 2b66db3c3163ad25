/*
 * Response adding one Long id to the inherited code and message.
 */
package com.galtedor.data.rest.galtedor.model.address

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

class UpdateShippingAddressesResponse(
    code: Int = 0,
    message: String = "",
    @SerializedName("customer_address_id") val addressId: Long
) : BaseResponse(code, message)

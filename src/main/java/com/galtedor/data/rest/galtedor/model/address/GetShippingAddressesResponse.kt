/*
 * Gson-mapped response adding a list of NetShippingAddress objects read from the
 * shipping_addresses key.
 */
package com.galtedor.data.rest.galtedor.model.address

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

class GetShippingAddressesResponse(
    code: Int = 0,
    message: String = "",
    @SerializedName("shipping_addresses") val shippingAddresses: List<NetShippingAddress>
) : BaseResponse(code, message)

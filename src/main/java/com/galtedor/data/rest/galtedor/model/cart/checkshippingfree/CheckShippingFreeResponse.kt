/*
 * Gson parses a shipping-fee check reply into this type: the base code and message, plus one
 * delivery entry per item under shipping_fee_data.
 */
package com.galtedor.data.rest.galtedor.model.cart.checkshippingfree

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

class CheckShippingFreeResponse(
        code: Int = 0, message: String = "",

        @SerializedName("shipping_fee_data")
        val shippingFeeData: List<NetDeliveryInfo>,

) : BaseResponse(code, message)

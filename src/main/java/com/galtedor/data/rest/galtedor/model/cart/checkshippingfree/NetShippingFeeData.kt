/*
 * Reads the same shipping_fee_data list as CheckShippingFreeResponse, without the base code and
 * message.
 */
package com.galtedor.data.rest.galtedor.model.cart.checkshippingfree

import com.google.gson.annotations.SerializedName

class NetShippingFeeData(
        @SerializedName("shipping_fee_data")
        val data: List<NetDeliveryInfo>
)

/*
 * Holds the "shipping_fee_data" JSON array, decoded by Gson into a list of network delivery
 * records.
 */
package com.galtedor.data.rest.response

import com.galtedor.data.rest.galtedor.model.cart.checkshippingfree.NetDeliveryInfo
import com.google.gson.annotations.SerializedName

internal class ShippingFeeResponse {

    @SerializedName("shipping_fee_data")
    lateinit var shippingFeeData: List<@JvmSuppressWildcards NetDeliveryInfo>
}

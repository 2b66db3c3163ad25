/*
 * Wraps the list of product options in a reply that also carries the BaseResponse code and
 * message.
 */
package com.galtedor.data.rest.galtedor.model.cart.productoptions

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

class ProductOptionsResponse(
    code: Int = 0,
    message: String = "",

    @SerializedName("product_options")
    val productOptions: List<NetProductOptions>

) : BaseResponse(code, message)

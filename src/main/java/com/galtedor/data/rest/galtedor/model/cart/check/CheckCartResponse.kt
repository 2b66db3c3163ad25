/*
 * Gson parses a cart-check reply into this type: the shared code and message, plus an optional
 * product id and a list of image strings.
 */
package com.galtedor.data.rest.galtedor.model.cart.check

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

class CheckCartResponse(
        code: Int = 0, message: String = "",

        @SerializedName("product")
        val productId: String?,
        @SerializedName("images")
        val missingPhotos: List<String>?

) : BaseResponse(code, message)

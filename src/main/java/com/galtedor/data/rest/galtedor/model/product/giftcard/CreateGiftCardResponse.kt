/*
 * Gift card creation response, where Gson reads customer_gift_card_id and order_id into the two
 * external ids beside the base code and message.
 */
package com.galtedor.data.rest.galtedor.model.product.giftcard

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

class CreateGiftCardResponse(
    code: Int = 0,
    message: String = "",
    @SerializedName("customer_gift_card_id")
    val externalGiftCardId: Long,
    @SerializedName("order_id")
    val externalOrderId: Long,
) : BaseResponse(code, message)

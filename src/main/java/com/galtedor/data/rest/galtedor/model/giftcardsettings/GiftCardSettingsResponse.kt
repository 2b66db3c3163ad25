/*
 * Gson response whose JSON "data" object becomes giftCardData, with code and message passed to
 * BaseResponse.
 */
package com.galtedor.data.rest.galtedor.model.giftcardsettings

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

class GiftCardSettingsResponse(
    code: Int = 0,
    message: String = "",
    @SerializedName("data")
    val giftCardData: NetGiftCardInfo
) : BaseResponse(
    code, message
)

/*
 * Wraps the rating-prompt payload: Gson reads the "data" object into NetAskRatingData, while code
 * and message are passed up to BaseResponse.
 */
package com.galtedor.data.rest.galtedor.model.rateus

import androidx.annotation.Keep
import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

@Keep
class AskRatingResponse(
        code: Int = 0,
        message: String = "",
        @SerializedName("data")
        val data: NetAskRatingData
) : BaseResponse(code, message)

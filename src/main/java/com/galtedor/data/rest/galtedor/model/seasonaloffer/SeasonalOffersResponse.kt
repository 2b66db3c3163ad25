/*
 * Wraps the seasonal offers listed under the "offers" key, each parsed into NetSeasonalOffer, with
 * code and message passed up to BaseResponse.
 */
package com.galtedor.data.rest.galtedor.model.seasonaloffer

import androidx.annotation.Keep
import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

@Keep
class SeasonalOffersResponse(
        code: Int = 0,
        message: String = "",
        @SerializedName("offers")
        val offers: List<NetSeasonalOffer>
) : BaseResponse(code, message)

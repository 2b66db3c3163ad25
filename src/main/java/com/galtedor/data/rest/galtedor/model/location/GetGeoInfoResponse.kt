/*
 * Gson-mapped geo lookup reply whose "data" object becomes a NetAddress. Code and message go to
 * BaseResponse.
 */
package com.galtedor.data.rest.galtedor.model.location

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

class GetGeoInfoResponse(
        code: Int = 0,
        message: String = "",

        @SerializedName("data")
        val address: NetAddress

) : BaseResponse(code, message)

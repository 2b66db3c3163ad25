/*
 * Gson-mapped reply for address settings that holds country entries by key and passes code and
 * message up to BaseResponse.
 */
package com.galtedor.data.rest.galtedor.model.country

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

class AddressSettingsResponse(
        code: Int = 0,
        message: String = "",
        @SerializedName("countries")
        val countriesMap: Map<String, NetCountryInfo>
) : BaseResponse(code, message)

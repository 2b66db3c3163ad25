/*
 * Gson-mapped currency list reply. If the "currencies" key is missing, Gson leaves currenciesList
 * null.
 */
package com.galtedor.data.rest.galtedor.model.currency

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

class CurrenciesReponse(
        code: Int = 0,
        message: String = "",
        @SerializedName("currencies")
        val currenciesList : List<NetCurrencyInfo>?
) : BaseResponse(code, message)

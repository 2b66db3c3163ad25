/*
 * Gson-mapped base for API responses, holding the shared code and message fields.
 */
package com.galtedor.data.rest.galtedor.model

import com.google.gson.annotations.SerializedName

open class BaseResponse (
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String
)

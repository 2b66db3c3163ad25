/*
 * Maps a JSON reply carrying an app version name, build number and mandatory flag onto Kotlin
 * fields through Gson's SerializedName keys.
 */
package com.galtedor.data.rest.galtedor.model.application

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * isMandatory arrives as an Int, not a Boolean; code and message default to 0 and "" and pass
 * straight to BaseResponse.
 */
class ApplicationUpdateResponse(
        @SerializedName("version")
        val versionName: String,
        @SerializedName("build")
        val versionCode: Long,
        @SerializedName("mandatory")
        val isMandatory: Int,
        code: Int = 0, message: String = ""
) : BaseResponse(code, message)

/*
 * Response for the profile call: BaseResponse's code and message, plus the profile read from the
 * profile_data key.
 */
package com.galtedor.data.rest.galtedor.model.profile

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

class ProfileResponse(
        code: Int = 0,
        message: String = "",
        @SerializedName("profile_data")
        val userProfile: NetUserProfile
) : BaseResponse(code, message)

/*
 * Reply model with BaseResponse's code and message plus the returned image_id string.
 */
package com.galtedor.data.rest.galtedor.model.product.image

import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.google.gson.annotations.SerializedName

internal class UploadImageResponse(
    code: Int = 0,
    message: String = "",
    @SerializedName("image_id") val imageId: String
): BaseResponse(code, message)

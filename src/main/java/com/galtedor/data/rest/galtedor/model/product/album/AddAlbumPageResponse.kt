/*
 * Reply model that carries only BaseResponse's code and message.
 */
package com.galtedor.data.rest.galtedor.model.product.album

import com.galtedor.data.rest.galtedor.model.BaseResponse

internal class AddAlbumPageResponse(
    code: Int = 0,
    message: String = ""
): BaseResponse(code, message)

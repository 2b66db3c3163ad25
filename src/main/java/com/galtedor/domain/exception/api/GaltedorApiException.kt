/*
 * Base API error: keeps the status code as statusCode and also passes apiMessage to AppException
 * as its message.
 */
package com.galtedor.domain.exception.api

import com.galtedor.domain.exeptions.AppException

open class GaltedorApiException(
    code: Int,
    val apiMessage: String? = null,
    exception: Exception? = null
) : AppException(apiMessage, exception) {
    val statusCode: Int = code
}

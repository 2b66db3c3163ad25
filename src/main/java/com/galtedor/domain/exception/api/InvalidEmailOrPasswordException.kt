/*
 * API error subtype for a combined email or password failure; message and cause are optional.
 */
package com.galtedor.domain.exception.api

class InvalidEmailOrPasswordException(
    code: Int,
    message: String? = null,
    exception: Exception? = null
) : GaltedorApiException(code, message, exception)

/*
 * API error subtype; the status code is required, and message and cause default to null.
 */
package com.galtedor.domain.exception.api

class MissingParameterException(
    code: Int, message: String? = null,
    exception: Exception? = null
) : GaltedorApiException(code, message, exception)

/*
 * API error subtype for sessions; all three constructor arguments are required.
 */
package com.galtedor.domain.exception.api

class InvalidSessionException(code: Int, message: String?, exception: Exception?) :
    GaltedorApiException(code, message, exception)

/*
 * API error subtype whose constructor takes code, message and cause, all passed explicitly.
 */
package com.galtedor.domain.exception.api

class CannotUseInviteCodeForYourselfException(code: Int, message: String?, exception: Exception?) :
    GaltedorApiException(code, message, exception)

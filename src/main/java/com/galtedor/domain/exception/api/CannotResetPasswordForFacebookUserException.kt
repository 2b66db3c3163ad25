/*
 * API error subtype; only the status code is required, and message and cause default to null.
 */
package com.galtedor.domain.exception.api

class CannotResetPasswordForFacebookUserException(
    code: Int,
    message: String? = null,
    exception: Exception? = null
) : GaltedorApiException(code, message, exception)

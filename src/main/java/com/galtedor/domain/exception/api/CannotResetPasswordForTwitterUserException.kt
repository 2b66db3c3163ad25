/*
 * Same shape as the Facebook variant: the status code is required, and message and cause are
 * optional.
 */
package com.galtedor.domain.exception.api

class CannotResetPasswordForTwitterUserException(
    code: Int,
    message: String? = null,
    exception: Exception? = null
) : GaltedorApiException(code, message, exception)

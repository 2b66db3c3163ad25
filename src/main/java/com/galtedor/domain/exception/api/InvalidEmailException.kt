/*
 * Unlike the AppException-based InvalidEmailException in domain.exception, this one carries a
 * status code.
 */
package com.galtedor.domain.exception.api

class InvalidEmailException(code: Int, message: String?, exception: Exception?) :
    GaltedorApiException(code, message, exception)

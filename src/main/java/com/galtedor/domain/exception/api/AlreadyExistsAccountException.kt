package com.galtedor.domain.exception.api

/**
 * Plain GaltedorApiException subtype with no extra fields. Catch it by its type.
 */
class AlreadyExistsAccountException(code: Int, message: String?, exception: Exception?) :
    GaltedorApiException(code, message, exception)

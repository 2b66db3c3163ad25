/*
 * Open so that order-specific subtypes can extend it and share one catch clause.
 */
package com.galtedor.domain.exception.api

open class InvalidOrderOptionsException(code: Int, message: String?, exception: Exception?) :
    GaltedorApiException(code, message, exception)

/*
 * Checked base for validation failures; it extends Exception directly, not AppException.
 */
package com.galtedor.domain.exception.validation

abstract class ValidationException(
    msg: String? = null,
    cause: Throwable? = null
) : Exception(msg, cause)

package com.galtedor.domain.exception.validation

/**
 * Validation exception which indicates that validated field
 * contains no characters
 */
class EmptyFieldException(msg: String? = null, cause: Throwable? = null) :
    ValidationException(msg, cause)

package com.galtedor.domain.exception.validation

/**
 * Validation exception which indicates that field value
 * is invalid
 */
class InvalidValueException(msg: String? = null, cause: Throwable? = null) :
    ValidationException(msg, cause)

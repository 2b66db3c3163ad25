package com.galtedor.domain.exeptions

/**
 * A base class for application exceptions
 */
open class AppException(msg: String? = null, cause: Throwable? = null) : Exception(msg, cause)

package com.galtedor.domain.exception

/**
 * Base app exception, if there is a cause of an [AppException]
 * then pass it to the new [AppException]
 */
open class AppException(msg: String? = null, cause: Throwable? = null) : Exception(msg, cause)

/*
 * Email validation error with no status code; message and cause both default to null.
 */
package com.galtedor.domain.exception

import com.galtedor.domain.exeptions.AppException

class InvalidEmailException(
    message: String? = null,
    exception: java.lang.Exception? = null
) : AppException(message, exception)

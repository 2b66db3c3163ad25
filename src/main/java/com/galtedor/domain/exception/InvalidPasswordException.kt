/*
 * Password validation error; message and cause are optional and are passed to AppException.
 */
package com.galtedor.domain.exception

import com.galtedor.domain.exeptions.AppException

class InvalidPasswordException(
    message: String? = null,
    exception: java.lang.Exception? = null
) : AppException(message, exception)

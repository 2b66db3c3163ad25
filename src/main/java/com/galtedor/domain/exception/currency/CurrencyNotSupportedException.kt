/*
 * Signals an unsupported currency code; message and cause are passed to AppException.
 */
package com.galtedor.domain.exception.currency

import com.galtedor.domain.exeptions.AppException

open class CurrencyNotSupportedException(
    currencyCode: String,
    message: String? = null,
    exception: Exception? = null
) : AppException(message, exception)

/*
 * Payment method error built with AppException's no-argument constructor, so it has no message or
 * cause.
 */
package com.galtedor.domain.exception

import com.galtedor.domain.exeptions.AppException

class InvalidPaymentMethodException : AppException()

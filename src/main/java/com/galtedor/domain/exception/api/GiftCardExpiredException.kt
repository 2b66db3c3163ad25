/*
 * API error for an expired gift card, forwarding code, message and cause.
 */
package com.galtedor.domain.exception.api

class GiftCardExpiredException(code: Int, message: String, exception: Exception) :
    GaltedorApiException(code, message, exception)

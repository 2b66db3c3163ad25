/*
 * API error for an inactive gift card, forwarding code, message and cause.
 */
package com.galtedor.domain.exception.api

class GiftCardNotActiveException(code: Int, message: String, exception: Exception) :
    GaltedorApiException(code, message, exception)

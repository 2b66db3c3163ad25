/*
 * API error for an already redeemed gift card, forwarding code, message and cause.
 */
package com.galtedor.domain.exception.api

class GiftCardAlreadyRedeemedException(
    code: Int,
    message: String,
    exception: Exception,
) : GaltedorApiException(code, message, exception)

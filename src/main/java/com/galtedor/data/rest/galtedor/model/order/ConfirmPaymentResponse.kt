/*
 * Gson-mapped reply to a payment confirmation, carrying only code and message.
 */
package com.galtedor.data.rest.galtedor.model.order

import com.galtedor.data.rest.galtedor.model.BaseResponse

class ConfirmPaymentResponse(
    code: Int = 0,
    message: String = ""
) : BaseResponse(code, message)

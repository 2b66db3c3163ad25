/*
 * Subtype of InvalidOrderOptionsException with no extra fields, so handlers of that type catch it.
 */
package com.galtedor.domain.exception.api

class OrderContainsProductsFromAnotherOrderException(code: Int, message: String?, exception: Exception?) :
    InvalidOrderOptionsException(code, message, exception)

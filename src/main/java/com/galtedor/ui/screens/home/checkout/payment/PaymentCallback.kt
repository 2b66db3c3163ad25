/*
 * Generic listener that a payment flow notifies on start, success, cancellation or error.
 */
package com.galtedor.ui.screens.home.checkout.payment

interface PaymentCallback<T> {
    fun onSuccess(value: T)

    fun onCancel()

    fun onError(value: Exception?)

    fun onStart()
}

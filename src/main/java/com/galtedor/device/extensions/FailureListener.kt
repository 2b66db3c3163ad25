/*
 * Passes a Play services task failure's exception unchanged to the RxJava Single as its error.
 */
package com.galtedor.device.extensions

import com.google.android.gms.tasks.OnFailureListener
import io.reactivex.SingleEmitter

internal class FailureListener<T>(private val emitter: SingleEmitter<T>) : OnFailureListener {
    override fun onFailure(error: Exception) {
        emitter.onError(error)
    }
}

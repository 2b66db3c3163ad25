/*
 * Completes the RxJava Single with the Play services task's result when the task succeeds.
 */
package com.galtedor.device.extensions

import com.google.android.gms.tasks.OnSuccessListener
import io.reactivex.SingleEmitter

internal class SuccessListener<T>(private val emitter: SingleEmitter<T>) : OnSuccessListener<T> {
    override fun onSuccess(result: T) {
        emitter.onSuccess(result)
    }
}

/*
 * Turns a Play services task cancellation into an RxJava error by failing the wrapped Single with
 * a CancellationException.
 */
package com.galtedor.device.extensions

import com.google.android.gms.tasks.OnCanceledListener
import io.reactivex.SingleEmitter
import java.util.concurrent.CancellationException

internal class CanceledListener<T>(private val emitter: SingleEmitter<T>) : OnCanceledListener {
    override fun onCanceled() {
        emitter.onError(CancellationException())
    }
}

/*
 * Moves work into RxJava. An action is run fire-and-forget on the IO scheduler, and a Play
 * services Task is adapted into a Single through the success, cancel and failure listener classes.
 */
package com.galtedor.device.extensions

import com.google.android.gms.tasks.Task
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

fun runAndDispose(disposable: CompositeDisposable? = null, action: () -> Unit) {
    Completable.fromAction { action() }
        .subscribeOn(Schedulers.io())
        .subscribe()
        .apply {
            // The subscription is tracked only when a container is given, so clearing that
            // container disposes it.
            disposable?.let { addTo(it) }
        }
}

fun <T> Task<T>.toSingle(): Single<T> {
    return Single.create { emitter ->
        addOnSuccessListener(SuccessListener(emitter))
            .addOnCanceledListener(CanceledListener(emitter))
            .addOnFailureListener(FailureListener(emitter))
    }
}

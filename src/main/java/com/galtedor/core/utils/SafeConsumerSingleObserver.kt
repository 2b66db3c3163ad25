package com.galtedor.core.utils

import com.galtedor.core.log.LogManager
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.Exceptions
import io.reactivex.functions.Consumer
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.atomic.AtomicReference

/**
 * A [SingleObserver] which consumer the onsuccess and onerror results like [io.reactivex.functions.Consumer].
 *
 * In side the accept may throw errors, for example, rxJava with lambda function. Such errors are
 * suppressed and passed to [RxJavaPlugins] instead of being thrown.
 */
class SafeConsumerSingleObserver<T : Any>(onSuccess: Consumer<in T>, onError: Consumer<in Throwable>) :
    AtomicReference<Disposable>(),
    SingleObserver<T>, Disposable {

    companion object {
        private const val serialVersionUID = 5084670376130099971L
    }

    private val onSuccessConsumer: Consumer<in T> = onSuccess
    private val onErrorConsumer: Consumer<in Throwable> = onError
    private val log = LogManager.instance.get("SafeConsumerSingleObserver")

    /**
     * Call by system, so it shall never throw anything *
     */
    override fun onSubscribe(d: Disposable) {
        // setOnce keeps the first Disposable. A second one is disposed and reported to
        // RxJavaPlugins.
        DisposableHelper.setOnce(this, d)
    }

    /**
     * Call by system, so it shall never throw anything *
     */
    override fun onSuccess(t: T) {
        if (!isDisposed) {
            // Marking disposed before calling the consumer makes any later onSuccess, onError or
            // dispose a no-op. Upstream has already terminated, so it is not disposed.
            lazySet(DisposableHelper.DISPOSED)
            try {
                onSuccessConsumer.accept(t)
            } catch (e: Throwable) {
                // Fatal errors are rethrown. Anything else goes to the global handler and the log
                // instead of escaping the callback.
                Exceptions.throwIfFatal(e)
                RxJavaPlugins.onError(e)
                log.warning(e, "Non fatal exception suppressed")
            }
        }
    }

    /**
     * Call by system, so it shall never throw anything *
     */
    override fun onError(e: Throwable) {
        if (!isDisposed) {
            lazySet(DisposableHelper.DISPOSED)
            try {
                onErrorConsumer.accept(e)
            } catch (e1: Throwable) {
                Exceptions.throwIfFatal(e1)
                // The original error and the consumer's own failure are reported together.
                RxJavaPlugins.onError(CompositeException(e, e1))
            }
        }
    }

    override fun isDisposed(): Boolean {
        // The comparison is by identity with the shared DISPOSED sentinel.
        return get() === DisposableHelper.DISPOSED
    }

    override fun dispose() {
        DisposableHelper.dispose(this)
    }
}

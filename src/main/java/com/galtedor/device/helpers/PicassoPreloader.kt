/*
 * Preloads an image through Picasso and blocks the caller until the load finishes. The request is
 * posted to the main thread while the calling thread waits on a BlockingResult. The Target
 * callback completes that result with success or with the load error, and await then returns or
 * rethrows it.
 */
package com.galtedor.device.helpers

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.galtedor.services.io.ImagePreloader
import com.galtedor.ui.utils.runOnMainThread
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

class PicassoPreloader(private val picasso: Picasso) : ImagePreloader {
    override fun preload(uri: String) {
        val result: BlockingResult<Unit> = BlockingResult<Unit>()
        val callback = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                result.setResult(Unit)
            }

            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                // A null exception is replaced, so await always has something to throw.
                result.setError(e ?: IllegalStateException("Failed to preload image from $uri"))
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
        }
        runOnMainThread { picasso.load(uri).into(callback) }
        result.await()
    }

    private interface Supplier<T> {
        fun get(): T
    }

    private class Success<T>(private val value: T) : Supplier<T> {
        override fun get(): T = value
    }

    private class Failure<T>(private val error: Throwable) : Supplier<T> {
        override fun get(): T {
            throw error
        }
    }

    /**
     * Single-use result holder: the done flag lets only the first setResult or setError store a
     * value and count the latch down, and later calls are ignored.
     */
    private class BlockingResult<T : Any>() {
        private val latch = CountDownLatch(1)
        private val done = AtomicBoolean(false)
        private lateinit var result: Supplier<out T>

        fun await(): T {
            try {
                // On interrupt, the InterruptedException becomes the result unless the callback
                // has already completed, in which case its outcome is returned.
                latch.await()
            } catch (e: InterruptedException) {
                setError(e)
            }
            return result.get()
        }

        fun setResult(result: T) {
            if (!done.getAndSet(true)) {
                this.result = Success(result)
                latch.countDown()
            }
        }

        fun setError(error: Throwable) {
            if (!done.getAndSet(true)) {
                this.result = Failure(error)
                latch.countDown()
            }
        }
    }
}

package com.galtedor.ui.utils

import android.os.Handler
import android.os.Looper

/**
 * Shared handler bound to the main looper; posted runnables run on the main thread.
 */
object MainThreadHandler {

    // Main thread handler
    val handler = Handler(Looper.getMainLooper())

    // Returns true on the main thread, throws on any other thread
    fun ensureMainThread(): Boolean {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            return true
        }
        throw RuntimeException("Get called outside of main thread")
    }
}

/*
 * Runs a Runnable at once when called on the main thread, and otherwise posts it to
 * MainThreadHandler's main-looper handler to run later.
 */
package com.galtedor.ui.utils

import android.os.Looper

fun Runnable.executeOnMainThread() {
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        run()
    } else {
        MainThreadHandler.handler.post(this)
    }
}

fun runOnMainThread(action: Runnable) = action.executeOnMainThread()

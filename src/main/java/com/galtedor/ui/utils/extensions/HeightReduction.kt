package com.galtedor.ui.utils.extensions

import android.view.View
import android.view.ViewTreeObserver
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Suspends until the view is laid out shorter than it is now, as when the soft keyboard opens
 * over a resizing window. Cancelling the coroutine removes the layout listener.
 */
suspend fun awaitHeightReduction(view: View) {
    val startHeight = view.height
    suspendCancellableCoroutine<Unit> { continuation ->
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (view.height < startHeight) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    if (continuation.isActive) continuation.resume(Unit)
                }
            }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        continuation.invokeOnCancellation { view.viewTreeObserver.removeOnGlobalLayoutListener(listener) }
    }
}

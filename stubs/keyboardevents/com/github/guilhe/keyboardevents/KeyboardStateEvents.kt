// Stand-in for GuilhE KeyboardStateEvents (com.github.guilhe:keyboard-state-events), which no registry serves.
// It watches the activity's content view: when the visible window frame leaves more than a threshold
// under the content, the soft keyboard is open; every change is posted to KeyboardStateLiveData.
package com.github.guilhe.keyboardevents

import android.content.res.Resources
import android.graphics.Rect
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlin.math.ceil

enum class KeyboardState { OPEN, CLOSED }

object KeyboardStateLiveData {
    private val mutableState = MutableLiveData<KeyboardState>()
    val state: LiveData<KeyboardState> = mutableState

    fun post(state: KeyboardState) {
        mutableState.postValue(state)
    }
}

/** Posts keyboard changes of this activity to [KeyboardStateLiveData] while it is resumed. */
fun ComponentActivity.bindKeyboardStateEvents() {
    lifecycle.addObserver(KeyboardWatcher(findViewById(Window.ID_ANDROID_CONTENT)))
}

fun ComponentActivity.isKeyboardOpen(visibleThreshold: Float = 100f): Boolean =
    findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT).isKeyboardOpen(visibleThreshold)

fun ViewGroup.isKeyboardOpen(visibleThreshold: Float = 100f): Boolean {
    val frame = Rect()
    getWindowVisibleDisplayFrame(frame)
    return rootView.height - frame.bottom > ceil(visibleThreshold * Resources.getSystem().displayMetrics.density)
}

private class KeyboardWatcher(private val root: ViewGroup) : LifecycleEventObserver {
    private val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
        private var open = root.isKeyboardOpen()

        override fun onGlobalLayout() {
            val nowOpen = root.isKeyboardOpen()
            if (nowOpen != open) {
                open = nowOpen
                KeyboardStateLiveData.post(if (nowOpen) KeyboardState.OPEN else KeyboardState.CLOSED)
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> root.viewTreeObserver.addOnGlobalLayoutListener(listener)
            Lifecycle.Event.ON_PAUSE -> root.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            else -> Unit
        }
    }
}

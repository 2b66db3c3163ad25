/*
 * Contract for an object that receives forwarded motion events and reports handling.
 */
package com.galtedor.ui.screens.base

import android.view.MotionEvent

interface TouchEventDispatcher {
    fun dispatchTouchEvent(event: MotionEvent): Boolean
}

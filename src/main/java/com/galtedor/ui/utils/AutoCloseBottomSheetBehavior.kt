/*
 * Collapses an expanded bottom sheet as soon as a touch starts outside the sheet's visible
 * on-screen area, then hands every event to the standard behavior unchanged.
 */
package com.galtedor.ui.utils

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class AutoCloseBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet) :
    BottomSheetBehavior<V>(context, attrs) {

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        if(event.action == MotionEvent.ACTION_DOWN && state == STATE_EXPANDED){
            val outRect = Rect()
            child.getGlobalVisibleRect(outRect)
            // Raw coordinates are screen-relative, which matches the global rect. The return value
            // of super still decides interception, so collapsing does not by itself consume the
            // touch.
            if(!outRect.contains(event.rawX.toInt(), event.rawY.toInt())){
                state = STATE_COLLAPSED
            }
        }
        return super.onInterceptTouchEvent(parent, child, event)
    }
}

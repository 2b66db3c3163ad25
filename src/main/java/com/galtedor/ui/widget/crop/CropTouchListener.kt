package com.galtedor.ui.widget.crop

import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.cropimage.a.a.b.d
import com.cropimage.a.a.b.e_2
import com.cropimage.a.a.b.f_2

class CropTouchListener(
    ctx: Context,
    private val callback: CropGestureCallback
) : View.OnTouchListener {

    private val gestureListener: e_2 = object : e_2 {
        override fun a(x: Float, y: Float) {
            // Drags are forwarded only while gestureDetector.b() returns false.
            if (!gestureDetector.b()) {
                callback.onDrag(x.toInt(), y.toInt())
            }
        }

        override fun b(scale: Float, x: Float, y: Float) {
            callback.onScale(scale, x.toInt(), y.toInt())
        }

        override fun c(x1: Float, y1: Float, x2: Float, y2: Float) {
            // noop
        }
    }

    private val gestureDetector: d = f_2.a(ctx, gestureListener)

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // onTouchDown fires before the event reaches the detector.
        if (MotionEvent.ACTION_DOWN == event.actionMasked) {
            callback.onTouchDown()
        }
        // The detector's result decides whether the touch is consumed.
        return gestureDetector.onTouchEvent(event)
    }

    interface CropGestureCallback {
        fun onTouchDown()

        fun onDrag(x: Int, y: Int)

        fun onScale(s: Float, mX: Int, mY: Int)
    }
}

/*
 * Turns raw touch events on a view into drag and pinch callbacks for the crop view, using the
 * PhotoView gesture detector. A touch-down is reported to the callback first, and then the event
 * goes to the detector, whose return value decides whether the event is consumed.
 */
package com.galtedor.ui.widget.crop

import android.content.Context
import android.view.MotionEvent
import android.view.View
import uk.co.senab.photoview.gestures.GestureDetector
import uk.co.senab.photoview.gestures.OnGestureListener
import uk.co.senab.photoview.gestures.VersionedGestureDetector

class CropTouchListener(
    ctx: Context,
    private val callback: CropGestureCallback
) : View.OnTouchListener {

    private val gestureListener: OnGestureListener = object : OnGestureListener {
        // gestureDetector is declared below, but this body runs only on a touch event after
        // construction, so the detector is set by then.
        override fun onDrag(x: Float, y: Float) {
            // Drags are forwarded only while gestureDetector.isScaling() returns false.
            if (!gestureDetector.isScaling()) {
                callback.onDrag(x.toInt(), y.toInt())
            }
        }

        override fun onScale(scale: Float, x: Float, y: Float) {
            // The focus coordinates are truncated to Int before they reach the callback.
            callback.onScale(scale, x.toInt(), y.toInt())
        }

        override fun onFling(x1: Float, y1: Float, x2: Float, y2: Float) {
            // noop
        }
    }

    private val gestureDetector: GestureDetector = VersionedGestureDetector.newInstance(ctx, gestureListener)

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (MotionEvent.ACTION_DOWN == event.actionMasked) {
            callback.onTouchDown()
        }
        return gestureDetector.onTouchEvent(event)
    }

    interface CropGestureCallback {
        fun onTouchDown()

        fun onDrag(x: Int, y: Int)

        fun onScale(s: Float, mX: Int, mY: Int)
    }
}

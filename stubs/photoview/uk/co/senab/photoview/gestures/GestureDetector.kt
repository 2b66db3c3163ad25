// Stand-in for the gestures package of PhotoView 1.x (uk.co.senab.photoview.gestures), which the crop
// view uses and no registry serves in this form (PhotoView 2 made it internal).
package uk.co.senab.photoview.gestures

import android.view.MotionEvent

interface GestureDetector {
    fun onTouchEvent(ev: MotionEvent): Boolean

    fun isScaling(): Boolean

    fun isDragging(): Boolean
}

interface OnGestureListener {
    fun onDrag(dx: Float, dy: Float)

    fun onFling(startX: Float, startY: Float, velocityX: Float, velocityY: Float)

    fun onScale(scaleFactor: Float, focusX: Float, focusY: Float)
}

// Stand-in for the gestures package of PhotoView 1.x (uk.co.senab.photoview.gestures), which the crop
// view uses and no registry serves in this form (PhotoView 2 made it internal).
// Drags (past the touch slop) of the active pointer, flings when it is lifted fast enough, and pinch
// scaling through ScaleGestureDetector.
package uk.co.senab.photoview.gestures

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.VelocityTracker
import android.view.ViewConfiguration
import kotlin.math.abs
import kotlin.math.hypot

object VersionedGestureDetector {
    /**
     * Always the pinch-scaling detector here; PhotoView 1.x picks a detector by SDK level, and
     * picks this same scaling kind only on Android 2.2 and later.
     */
    @JvmStatic
    fun newInstance(context: Context, listener: OnGestureListener): GestureDetector =
        ScalingGestureDetector(context, listener)
}

private class ScalingGestureDetector(context: Context, private val listener: OnGestureListener) : GestureDetector {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
    private val minimumVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity.toFloat()
    private var velocityTracker: VelocityTracker? = null
    private var dragging = false
    private var lastX = 0f
    private var lastY = 0f
    private var activePointerId = MotionEvent.INVALID_POINTER_ID

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val scaleFactor = detector.scaleFactor
            if (scaleFactor.isNaN() || scaleFactor.isInfinite()) return false
            listener.onScale(scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    override fun isScaling() = scaleDetector.isInProgress

    override fun isDragging() = dragging

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = ev.getPointerId(0)
                velocityTracker = VelocityTracker.obtain().also { it.addMovement(ev) }
                lastX = ev.x
                lastY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val index = ev.findPointerIndex(activePointerId).coerceAtLeast(0)
                val x = ev.getX(index)
                val y = ev.getY(index)
                val dx = x - lastX
                val dy = y - lastY
                if (!dragging) dragging = hypot(dx, dy) >= touchSlop
                if (dragging) {
                    listener.onDrag(dx, dy)
                    lastX = x
                    lastY = y
                    velocityTracker?.addMovement(ev)
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // When the active pointer goes up, the drag goes on with another one.
                val index = ev.actionIndex
                if (ev.getPointerId(index) == activePointerId) {
                    val newIndex = if (index == 0) 1 else 0
                    activePointerId = ev.getPointerId(newIndex)
                    lastX = ev.getX(newIndex)
                    lastY = ev.getY(newIndex)
                }
            }
            MotionEvent.ACTION_UP -> {
                if (dragging) {
                    velocityTracker?.let { tracker ->
                        lastX = ev.x
                        lastY = ev.y
                        tracker.addMovement(ev)
                        tracker.computeCurrentVelocity(1000)
                        val vX = tracker.xVelocity
                        val vY = tracker.yVelocity
                        if (maxOf(abs(vX), abs(vY)) >= minimumVelocity) listener.onFling(lastX, lastY, -vX, -vY)
                    }
                }
                reset()
            }
            MotionEvent.ACTION_CANCEL -> reset()
        }
        return true
    }

    private fun reset() {
        velocityTracker?.recycle()
        velocityTracker = null
        activePointerId = MotionEvent.INVALID_POINTER_ID
        dragging = false
    }
}

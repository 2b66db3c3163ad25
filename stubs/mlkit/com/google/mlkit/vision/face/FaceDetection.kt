// Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which no registry serves.
// It finds faces with the platform's android.media.FaceDetector (eye positions), and gives each one
// a square box centred between the eyes, twice their distance wide.
package com.google.mlkit.vision.face

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import kotlin.math.roundToInt

class FaceDetectorOptions private constructor(val performanceMode: Int, val landmarkMode: Int, val classificationMode: Int, val contourMode: Int) {
    class Builder {
        private var performanceMode = PERFORMANCE_MODE_FAST
        private var landmarkMode = LANDMARK_MODE_NONE
        private var classificationMode = CLASSIFICATION_MODE_NONE
        private var contourMode = CONTOUR_MODE_NONE

        fun setPerformanceMode(mode: Int) = apply { performanceMode = mode }

        fun setLandmarkMode(mode: Int) = apply { landmarkMode = mode }

        fun setClassificationMode(mode: Int) = apply { classificationMode = mode }

        fun setContourMode(mode: Int) = apply { contourMode = mode }

        fun build() = FaceDetectorOptions(performanceMode, landmarkMode, classificationMode, contourMode)
    }

    companion object {
        const val PERFORMANCE_MODE_FAST = 1
        const val LANDMARK_MODE_NONE = 1
        const val CLASSIFICATION_MODE_NONE = 1
        const val CONTOUR_MODE_NONE = 1
    }
}

/**
 * Holds only the box; ML Kit's Face also gives head angles, a tracking ID and, when the options
 * ask, landmarks, contours and classification probabilities.
 */
class Face internal constructor(val boundingBox: Rect)

interface FaceDetector {
    fun process(image: InputImage): Task<List<Face>>
}

object FaceDetection {
    private const val MAX_FACES = 10
    private const val MIN_CONFIDENCE = 0.4f

    @JvmStatic
    fun getClient(options: FaceDetectorOptions): FaceDetector = object : FaceDetector {
        // Detection runs at once on the calling thread and the task comes back already complete,
        // unlike ML Kit, whose process works in the background; the options passed to getClient
        // are ignored here.
        override fun process(image: InputImage): Task<List<Face>> = try {
            Tasks.forResult(detect(image))
        } catch (e: Exception) {
            Tasks.forException(e)
        }
    }

    private fun detect(image: InputImage): List<Face> {
        // The platform detector needs an RGB_565 bitmap of even width, upright.
        var bitmap = image.bitmapInternal
        if (image.rotationDegrees != 0) {
            val matrix = Matrix().apply { postRotate(image.rotationDegrees.toFloat()) }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
        val width = bitmap.width and 1.inv()
        if (width == 0 || bitmap.height == 0) return emptyList()
        if (width != bitmap.width || bitmap.config != Bitmap.Config.RGB_565) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, bitmap.height).copy(Bitmap.Config.RGB_565, false)
        }
        val found = arrayOfNulls<android.media.FaceDetector.Face>(MAX_FACES)
        val count = android.media.FaceDetector(bitmap.width, bitmap.height, MAX_FACES).findFaces(bitmap, found)
        val midPoint = PointF()
        return found.take(count).filterNotNull().filter { it.confidence() >= MIN_CONFIDENCE }.map { face ->
            face.getMidPoint(midPoint)
            val half = face.eyesDistance()
            Face(
                Rect(
                    (midPoint.x - half).roundToInt(), (midPoint.y - half).roundToInt(),
                    (midPoint.x + half).roundToInt(), (midPoint.y + half).roundToInt()
                )
            )
        }
    }
}

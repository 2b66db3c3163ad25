package com.galtedor.device.facedetection

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import com.galtedor.device.extensions.toSingle
import com.galtedor.domain.facedetection.RegionDetector
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sqrt

class GaltedorFaceDetectorImpl : RegionDetector {

	companion object {

		private val detectorOptions: FaceDetectorOptions = FaceDetectorOptions.Builder()
			.setLandmarkMode(1)
			.setContourMode(1)
			.setClassificationMode(1)
			.build()
	}

	private val detector: com.google.mlkit.vision.face.FaceDetector by lazy { FaceDetection.getClient(detectorOptions) }

	// Factor that scales the bitmap down to about maxPixels pixels (1 if it is already small enough)
	private fun computeScale(bitmap: Bitmap, maxPixels: Int): Float {
		val width = bitmap.width
		val height = bitmap.height
		var scale = 1f
		// Example: a 1920x1080 photo has 2,073,600 pixels; newHeight = sqrt(172800 * 1080 / 1920)
		// = 311, newWidth = 172800 / 311 = 555, so scale = max(0.289, 0.288) = 0.289.
		if (width * height > maxPixels) {
			val newHeight = sqrt((maxPixels * height.toFloat() / width).toDouble()).toInt()
			val newWidth = maxPixels / newHeight
			val scaleWidth = newWidth / width.toFloat()
			val scaleHeight = newHeight / height.toFloat()
			scale = max(scaleWidth, scaleHeight)
		}
		return scale
	}

	private fun detectFaces(useAndroid: Boolean, bitmap: Bitmap): List<Rect> {

		// Detect the faces with the Android face detector or with ML Kit
		try {
			// Any exception from the ML Kit path is caught below, and the Android detector runs
			// instead.
			if (useAndroid) {
				return detectFacesWithAndroid(bitmap)
			} else {
				return detectFacesWithMlKit(bitmap)
			}
		}
		// Fall back to the Android face detector if ML Kit fails
		catch (e: Exception) {
			return detectFacesWithAndroid(bitmap)
		}
	}

	private fun detectFacesWithMlKit(bitmap: Bitmap): List<Rect> {
		val image = InputImage.fromBitmap(bitmap, 0)
		val result = detector.process(image)
		val faces = result.toSingle().blockingGet()
		val rects: MutableList<Rect> = ArrayList(10)
		for (face in faces) {
			rects.add(face.boundingBox)
		}
		return rects
	}

	private fun detectFacesWithAndroid(bitmap: Bitmap): List<Rect> {

		// Use the built-in Android FaceDetector to get the coordinates of the eyes
		val faces = arrayOfNulls<android.media.FaceDetector.Face>(10)
		for (i in faces.indices) faces[i] = null
		val faceDetector = android.media.FaceDetector(bitmap.width, bitmap.height, faces.size)
		faceDetector.findFaces(bitmap, faces)

		val rects: MutableList<Rect> = ArrayList()
		for (i in faces.indices) {
			var rect: Rect? = null
			val face = faces[i]

			// Faces under 0.40 confidence are dropped, and at most 10 faces are found.
			if (face != null && face.confidence() > 0.40f) {
				val eyesDistance = face.eyesDistance()
				// Example: eyes 40 px apart give a 52 px square centred on the eye midpoint, which
				// may reach past the bitmap edges.
				val headWidth = eyesDistance * 1.3f // approximate head width
				val headRadius = headWidth / 2
				val faceMid = PointF()
				face.getMidPoint(faceMid)

				rect = Rect(
					(faceMid.x - headRadius).roundToInt(),
					(faceMid.y - headRadius).roundToInt(),
					(faceMid.x + headRadius).roundToInt(),
					(faceMid.y + headRadius).roundToInt()
				)
			}
			if (rect != null)
				rects.add(rect)
		}
		return rects
	}

	private fun scaleBitmap(bitmap: Bitmap, scale: Float): Bitmap {
		val width = bitmap.width
		val height = bitmap.height
		// We want to scale down so that the width and height are even numbers.
		val scaledWidth = (width * scale).toInt() and -0x2
		val scaledHeight = (height * scale).toInt() and -0x2
		return if (width == scaledWidth && height == scaledHeight) {
			// The bitmap already has the target size, so only convert it
			bitmap.copy(Bitmap.Config.RGB_565, false)
		} else {
			// Scale to the target size and convert to 16-bit-per-pixel colour
			val src = RectF(0f, 0f, width.toFloat(), height.toFloat())
			val dest = RectF(0f, 0f, scaledWidth.toFloat(), scaledHeight.toFloat())
			val matrix = Matrix()
			// CENTER keeps the aspect ratio, so both scale values read below equal the smaller of
			// the width and height ratios.
			matrix.setRectToRect(
				src,
				dest,
				Matrix.ScaleToFit.CENTER
			)

			val values = FloatArray(9)
			matrix.getValues(values)
			Bitmap.createScaledBitmap(
				bitmap,
				(values[0] * src.width()).toInt(),
				(values[4] * src.height()).toInt(),
				true
			).copy(Bitmap.Config.RGB_565, false)
		}
	}

	override fun detectRegions(photo: Bitmap, useAndroid: Boolean): List<com.galtedor.domain.model.common.RectF> {
		val maxPixels = 360 * 480 // Maximum number of pixels used for detection

		// Scale the bitmap down so that it has about maxPixels pixels
		val scale = computeScale(photo, maxPixels)
		val scaledBitmap = scaleBitmap(photo, scale) // dimensions are rounded down to even values

		val faces = detectFaces(useAndroid, scaledBitmap)

		return if (faces.isNotEmpty()) {
			val faceRegions: MutableList<com.galtedor.domain.model.common.RectF> = ArrayList(10)
			for (face in faces) {
				// Dividing by scale maps back to photo pixels, then by photo size to 0..1; e.g.
				// left 100 at scale 0.289 on a 1920-wide photo gives 0.18. Clamping trims boxes
				// past the edges.
				faceRegions.add(
					com.galtedor.domain.model.common.RectF(
						(face.left / scale / photo.width).coerceIn(0f, 1f),
						(face.top / scale / photo.height).coerceIn(0f, 1f),
						(face.right / scale / photo.width).coerceIn(0f, 1f),
						(face.bottom / scale / photo.height).coerceIn(0f, 1f)
					)
				)
			}
			faceRegions
		} else {
			emptyList()
		}
	}
}

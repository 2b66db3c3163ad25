/*
 * Maps a Bitmap, with a fastMode flag, to a list of RectF regions.
 */
package com.galtedor.domain.facedetection

import android.graphics.Bitmap
import com.galtedor.domain.model.common.RectF

interface RegionDetector {
  fun detectRegions(bitmap: Bitmap, fastMode: Boolean): List<RectF>
}

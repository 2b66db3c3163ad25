package com.galtedor.autofill.model

import kotlin.math.abs

/**
 * The aspect difference factor is between 0.0 and infinite. The smaller the better.
 * if a photo has same aspect with the page, this factor will be 0.
 */
fun AutofillPhoto.getAspectDifferenceFactor(pageWidth: Int, pageHeight: Int): Float {
    // Float division keeps the page ratio fractional. For example, a 200x100 page (2.0) and a
    // 300x200 photo (1.5) give 0.5.
    return abs(pageWidth / pageHeight.toFloat() - width / height.toFloat())
}


/**
 * Face recognition factors is a boolean value.
 * if returns 1, it means photo will lose face at least 1 once be placed. Or 0.
 */
fun AutofillPhoto.getFaceRecognitionFactor(pageWidth: Int, pageHeight: Int): Float {
    // facesBoundingBox builds a new RectF on each access, so it is read once.
    val facesBoundingBox = facesBoundingBox
    // A missing face box, a zero width or a non-positive height scores 0, so a photo without faces
    // is never penalised.
    val faceRecognitionRatio: Float = if (facesBoundingBox == null
            || facesBoundingBox.width == 0f
            || facesBoundingBox.height <= 0
    ) {
        0f
    } else {
        var maxFixRatio = 0f
        if (pageWidth < pageHeight) {
            // This is the page aspect divided by the photo aspect. For example, a 100x200 page and
            // a 400x200 photo give 0.25.
            val fixRatio =
                pageWidth * height / pageHeight.toFloat() / width.toFloat()
            if (facesBoundingBox.width > fixRatio) {
                maxFixRatio = 1f
            }
        } else {
            val fixRatio =
                pageHeight * width / pageWidth.toFloat() / height.toFloat()
            if (facesBoundingBox.height > fixRatio) {
                maxFixRatio = 1f
            }
        }
        maxFixRatio
    }
    return faceRecognitionRatio
}

/**
 * Low resolution photo factor - a score to represent how low the resolution is between photo and page area.
 * The range of this factor is between 0.0 and 1.0. The smaller, the better.
 * 0.0 means photo resolution is higher than page requires.
 * 0.5 is a low resolution threshold for photo to be placed on page.
 * 1.0 means the photo resolution is the lowest resolution this photo can be placed on page.
 */
fun AutofillPhoto.getLowResFactor(pageWidth: Int, pageHeight: Int): Double {
    val pictureFactor = 72.0 // dpi
    // The factor to translate mm to inch is 0.0393701
    val pageRealHeight = pageHeight * 0.0393701 * pictureFactor
    val pageRealWidth = pageWidth * 0.0393701 * pictureFactor

    // We find the area which is outside of the page, where calculated from photo and page scale
    val marginHeight = (pageRealHeight - height).coerceAtLeast(0.0)
    val marginWidth = (pageRealWidth - width).coerceAtLeast(0.0)
    val outRangeArea =
        when {
            marginHeight > 0 && marginWidth > 0 -> {
                pageRealWidth * pageRealHeight - height * width
            }
            marginHeight > 0 -> {
                marginHeight * width
            }
            else -> { // only marginWidth may be above 0 here
                marginWidth * height
            }
        }

    // We shall find the real square area we are calculating, which is equal to:
    val requiredArea = pageRealWidth * pageRealHeight

    // The range should be 0 ~ 2.0
    val lowResFactor = 2 * outRangeArea / requiredArea

    // The range limere will be 0 ~ 1.0
    return when {
        lowResFactor > 1.0 -> 1.0
        // Low resolution threshold is 0.5
        lowResFactor > 0 -> lowResFactor.coerceAtLeast(0.5)
        else -> {
            0.0 // Any value below 0 and equal are all zero
        }
    }
}

/*
 * Holds a sticker's position and size on a canvas, together with touch-tracking and canvas-size
 * state that scale and translate read. Both methods derive the unscaled size by dividing the
 * current width and height by scaleFactor, so those three values must change together. translate
 * moves the sticker by the offset from the last touch point and clamps it into a safe area given
 * in canvas percentages. canvasWidth and canvasHeight start at 0 and should be set before scaling
 * or translating. Parceling keeps only the metadata, position and size.
 */
package com.galtedor.ui.model.sticker

import android.os.Parcel
import android.os.Parcelable

import com.galtedor.domain.model.common.RectF

/**
 * Runtime placement for a sticker on the canvas. Handles width/height and scaling.
 */
class UiStickerPlacement(
    val stickerMetadata: StickerMetadata,
    var positionX: Float,
    var positionY: Float,
    var width: Float,
    var height: Float
) : Parcelable {

    // Touch tracking
    var lastTouchX: Float = positionX
    var lastTouchY: Float = positionY
    /**
     * -1 means no pointer is tracked; invalidatePointer restores this value.
     */
    var pointerId: Int = -1

    // Scaling/canvas
    var scaleFactor: Float = 1f
    var canvasWidth: Int = 0
    var canvasHeight: Int = 0
    var isValid: Boolean = false

    // Base size before scaling (approx “primary” dimensions)
    private var primaryWidth: Float = width / scaleFactor
    private var primaryHeight: Float = height

    // --- Accessors (unscaled) ---
    fun getPrimaryWidth(): Float = width / scaleFactor
    /**
     * These getters divide the current size by scaleFactor: a width of 300 at scaleFactor 1.5
     * gives 200. They do not read the primaryWidth or primaryHeight fields.
     */
    fun getPrimaryHeight(): Float = height / scaleFactor
    fun setPrimaryWidth(primaryWidth: Float) { this.primaryWidth = primaryWidth }
    fun setPrimaryHeight(primaryHeight: Float) { this.primaryHeight = primaryHeight }

    fun invalidatePointer() { pointerId = -1 }

    /** Apply scaling (1.0 = original). Returns true if the scaled sticker fits inside the canvas. */
    fun scale(prescaledFactor: Float): Boolean {
        // Only the right and bottom edges are checked against the canvas. For example, at
        // positionX 100 a primary width of 200 at factor 2 ends at 500, which fails on a 480-wide
        // canvas, and the size is left unchanged.
        val aproxScaledWidth = getPrimaryWidth() * prescaledFactor
        val aproxScaledHeight = getPrimaryHeight() * prescaledFactor
        if (positionX + aproxScaledWidth > canvasWidth || positionY + aproxScaledHeight > canvasHeight) return false
        // The unscaled sizes are read before scaleFactor changes, because afterwards the getters
        // would divide by the new factor.
        val primaryW = getPrimaryWidth()
        val primaryH = getPrimaryHeight()
        scaleFactor = prescaledFactor
        width = primaryW * prescaledFactor
        height = primaryH * prescaledFactor
        return true
    }

    /**
     * Translate by dx/dy. Returns application-specific validity.
     *
     * NOTE: Here, left/right/top/bottom in [RectF] are **percentages (0..100)**
     * of the canvas for the allowed safe area.
     */
    fun translate(dx: Float, dy: Float, bounds: RectF, scaleFactor: Float): Boolean {
        // movement relative to the last touch
        positionX += dx - lastTouchX
        // dx and dy are absolute touch coordinates, so the move is their offset from the last
        // touch. For example, lastTouchX 50 and dx 70 move the sticker by 20. This method does not
        // update lastTouchX or lastTouchY.
        positionY += dy - lastTouchY

        // The scaleFactor parameter shadows the field. For example, with 1.5 and a metadata height
        // of 40, stickerHeightChange is 0.5 × 40 × 2 = 40.
        val stickerWidthChange = scaleFactor - 1
        val stickerHeightChange = stickerWidthChange * stickerMetadata.height * 2

        // Canvas bounding percentages (0..100) -> px
        val ipMinX = bounds.left * canvasWidth / 100f
        // Example: right 100 on a 1000-wide canvas with width 200 gives 800. An aspectRatio of 0.5
        // with a height change of 40 then lowers this to 780.
        val ipMaxX = (bounds.right * (canvasWidth - width) / 100f)
            .minus(stickerMetadata.aspectRatio * stickerHeightChange)
        val ipMinY = bounds.top * canvasHeight / 100f
        val ipMaxY = (bounds.bottom * (canvasHeight - height) / 100f)
            .minus(stickerHeightChange)

        var isXValid = true
        var isYValid = true

        if (positionX < ipMinX) { positionX = ipMinX; isXValid = false }
        if (positionY < ipMinY) { positionY = ipMinY; isYValid = false }

        // The upper clamps run after the lower ones, so if a maximum falls below its minimum, the
        // maximum wins.
        if (positionX > ipMaxX) { positionX = ipMaxX; isXValid = false }
        if (positionY > ipMaxY) { positionY = ipMaxY; isYValid = false }

        // The result is false only when both axes were clamped; if either axis stayed inside, it
        // is true.
        return isXValid || isYValid
    }

    // --- Parcelable ---
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel.
        stickerMetadata.writeToParcel(parcel, 0)
        parcel.writeFloat(positionX)
        parcel.writeFloat(positionY)
        parcel.writeFloat(width)
        parcel.writeFloat(height)
    }

    companion object CREATOR : Parcelable.Creator<UiStickerPlacement> {
        override fun createFromParcel(parcel: Parcel) = UiStickerPlacement(
            stickerMetadata = StickerMetadata.CREATOR.createFromParcel(parcel),
            positionX = parcel.readFloat(),
            positionY = parcel.readFloat(),
            width = parcel.readFloat(),
            height = parcel.readFloat()
        )
        override fun newArray(size: Int) = arrayOfNulls<UiStickerPlacement>(size)
    }
}

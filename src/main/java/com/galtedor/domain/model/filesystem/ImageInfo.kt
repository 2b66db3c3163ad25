/*
 * Holds an image's pixel width and height plus an optional thumb string, and decides whether the
 * image has too few pixels to print at a given size. Both checks compare the image's shorter side
 * with the shorter required side and its longer side with the longer one, so a rotated image
 * passes or fails the same way. The Size overload first applies a fixed absolute size, then
 * converts the product's millimetres to inches. Parcel writing and CREATOR reading must keep the
 * same field order.
 */
package com.galtedor.domain.model.filesystem

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.core.utils.ScreenUtils
import com.galtedor.ui.model.common.Size
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlin.math.max
import kotlin.math.min

data class ImageInfo(
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
    @SerializedName("thumb") val thumb: String?,
) : Serializable, Parcelable {

    companion object CREATOR : Parcelable.Creator<ImageInfo> {
        override fun createFromParcel(source: Parcel): ImageInfo {
            return ImageInfo(
                source.readInt(),
                source.readInt(),
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<ImageInfo?> {
            return arrayOfNulls(size)
        }
    }

    val isAbsoluteLowResolution: Boolean
        get() = isLowResolution(2.48031f, 1.185039f)

    // Sizes are in inches; the image needs at least 72 pixels per inch on each side
    fun isLowResolution(widthInches: Float, heightInches: Float): Boolean {
        val minimalSize = min(width, height).toFloat()
        val maximalSize = max(width, height).toFloat()
        val minRequiredSize = min(widthInches, heightInches)
        val maxRequiredSize = max(widthInches, heightInches)
        // Example: a 150x100 image against 2x1 inches needs 72 and 144 pixels; 100 is at least 72
        // and 150 is at least 144, so the result is false.
        return minimalSize < minRequiredSize * 72f || maximalSize < maxRequiredSize * 72f
    }

    fun isLowResolution(productSize: Size?, checkMinimumRequiredResolution: Boolean = true): Boolean {
        // A true absolute check wins at once; with the check turned off and a null productSize,
        // the result is false.
        val absolutePageSizeIsLowResolution = checkMinimumRequiredResolution && isAbsoluteLowResolution
        if (absolutePageSizeIsLowResolution) return true
        return productSize?.let {
            isLowResolution(
                ScreenUtils.mmToInches(productSize.widthInMm),
                ScreenUtils.mmToInches(productSize.heightInMm)
            )
        } ?: false
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write order width, height, thumb must match the three reads in createFromParcel.
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeString(thumb)
    }
}

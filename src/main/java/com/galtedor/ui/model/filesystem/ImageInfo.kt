/*
 * Parcelable image size and optional thumbnail, with Gson keys for JSON. writeToParcel writes the
 * fields that the nested Creator reads back, in the same order.
 */
package com.galtedor.ui.model.filesystem

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ImageInfo(
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int,
    @SerializedName("thumb")
    val thumb: String?,
) : Parcelable {

    /**
     * The order must match createFromParcel: width, height, thumb.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(width)
        writeInt(height)
        writeString(thumb)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageInfo> = Creator()
    }

    class Creator : Parcelable.Creator<ImageInfo> {

        /**
         * Named arguments are evaluated in source order, so the reads follow the write order; a
         * null thumb round-trips as null.
         */
        override fun createFromParcel(parcel: Parcel) = ImageInfo(
            width = parcel.readInt(),
            height = parcel.readInt(),
            thumb = parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<ImageInfo>(size)
    }
}

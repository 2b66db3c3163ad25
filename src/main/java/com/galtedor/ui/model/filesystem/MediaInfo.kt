/*
 * Parcelable wrapper for an optional ImageInfo, with Gson keys for JSON. The nullable nested value
 * is flattened into the same parcel behind an int flag, which the Creator checks before delegating
 * to ImageInfo.CREATOR.
 */
package com.galtedor.ui.model.filesystem

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MediaInfo(
    @SerializedName("imageInfo")
    val imageInfo: ImageInfo?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // Presence marker followed by the nested image info
        if (imageInfo != null) {
            // 1 marks presence; ImageInfo then appends its width, height and thumb right after it.
            writeInt(1)
            imageInfo.writeToParcel(this, 0)
        } else {
            writeInt(0)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaInfo> = Creator()
    }

    class Creator : Parcelable.Creator<MediaInfo> {
        override fun createFromParcel(parcel: Parcel) = MediaInfo(
            imageInfo = if (parcel.readInt() != 0) ImageInfo.CREATOR.createFromParcel(parcel) else null
        )

        override fun newArray(size: Int) = arrayOfNulls<MediaInfo>(size)
    }
}

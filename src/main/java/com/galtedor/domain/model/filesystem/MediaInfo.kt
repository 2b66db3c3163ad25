/*
 * Wraps an optional ImageInfo so it can travel in a Parcel or be serialized.
 */
package com.galtedor.domain.model.filesystem

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MediaInfo(
    @SerializedName("imageInfo") val imageInfo: ImageInfo?
) : Parcelable, Serializable {
    companion object CREATOR : Parcelable.Creator<MediaInfo> {
        override fun createFromParcel(source: Parcel): MediaInfo {
            return MediaInfo(
                if (source.readInt() != 0)
                    ImageInfo.CREATOR.createFromParcel(source)
                else null
            )
        }

        override fun newArray(size: Int): Array<MediaInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading int of 1 or 0 marks whether ImageInfo fields follow; createFromParcel reads
        // this flag before anything else, so a null imageInfo writes only the flag.
        if (imageInfo != null) {
            dest.writeInt(1)
            imageInfo.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }
}

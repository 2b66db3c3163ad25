/*
 * Describes one file or directory entry: its type, id, path, name, directory flag, size, three
 * timestamps, an optional MIME type and URL, and optional nested directory and media details. Gson
 * maps it from JSON by the SerializedName keys. Parcelable lets it pass through Bundles and
 * Intents. The parcel constructor must read the twelve values in exactly the order writeToParcel
 * writes them.
 */
package com.galtedor.ui.model.filesystem

import android.os.Parcel
import android.os.Parcelable

import com.galtedor.core.utils.readBooleanValue
import com.galtedor.core.utils.readLongValue
import com.galtedor.core.utils.readNullableParcelable
import com.galtedor.core.utils.readNullableString
import com.galtedor.core.utils.writeBooleanValue
import com.galtedor.core.utils.writeLongValue
import com.galtedor.core.utils.writeNullableParcelable
import com.galtedor.core.utils.writeNullableString
import com.google.gson.annotations.SerializedName

data class FileMetadata(
    @SerializedName("type")
    val type: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("path")
    val path: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("isDir")
    val isDir: Boolean,
    @SerializedName("size")
    val size: Long,
    @SerializedName("created")
    val created: Long,
    @SerializedName("modified")
    val modified: Long,
    @SerializedName("mimeType")
    val mimeType: String?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("directoryInfo")
    val directoryInfo: DirectoryInfo?,
    @SerializedName("mediaInfo")
    val mediaInfo: MediaInfo?,
) : Parcelable {
    /**
     * The first four strings are non-null properties written with the nullable writer, so the !!
     * holds for parcels produced by writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readNullableString()!!,
        parcel.readNullableString()!!,
        parcel.readNullableString()!!,
        parcel.readNullableString()!!,
        parcel.readBooleanValue(),
        parcel.readLongValue(),
        parcel.readLongValue(),
        parcel.readLongValue(),
        parcel.readNullableString(),
        parcel.readNullableString(),
        parcel.readNullableParcelable(DirectoryInfo::class.java),
        parcel.readNullableParcelable(MediaInfo::class.java),
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * dest!! throws if a null Parcel is passed in.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest!!.writeNullableString(type)
        dest.writeNullableString(id)
        dest.writeNullableString(path)
        dest.writeNullableString(name)
        // The flag and the three longs are non-null, so they use the plain writers with no null
        // marker.
        dest.writeBooleanValue(isDir)
        dest.writeLongValue(size)
        dest.writeLongValue(created)
        dest.writeLongValue(modified)
        dest.writeNullableString(mimeType)
        dest.writeNullableString(url)
        // The caller's flags are forwarded to the nested parcelables, and either may be null.
        dest.writeNullableParcelable(directoryInfo, flags)
        dest.writeNullableParcelable(mediaInfo, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileMetadata> = object : Parcelable.Creator<FileMetadata> {
            override fun createFromParcel(source: Parcel): FileMetadata? {
                return FileMetadata(source)
            }

            override fun newArray(size: Int): Array<FileMetadata?> {
                return arrayOfNulls(size)
            }
        }
    }
}

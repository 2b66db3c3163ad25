/*
 * Carries metadata for one file or directory as read through Gson, and lets it pass between
 * Android components as a Parcelable. writeToParcel and Creator.createFromParcel must keep the
 * same field order, since the parcel holds values without names. Equality and hashing use the same
 * seven identity and location fields, so two records that differ only in size, timestamps or
 * attached info compare equal.
 */
package com.galtedor.domain.model.filesystem

import android.os.Parcel
import android.os.Parcelable

import au.com.console.kassava.kotlinEquals

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Objects

import kotlin.reflect.KProperty1

/**
 * Represents file or directory metadata in the filesystem.
 */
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

): Serializable, Parcelable {
    companion object {
        // Size, timestamps, directory and media info do not take part in equality
        private val properties = arrayOf<KProperty1<FileMetadata, Any?>>(
            FileMetadata::type,
            FileMetadata::id,
            FileMetadata::path,
            FileMetadata::name,
            FileMetadata::isDir,
            FileMetadata::mimeType,
            FileMetadata::url,
        )

        /**
         * Android looks up this static field by name to rebuild instances from a parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FileMetadata> = Creator()
    }

    class Creator : Parcelable.Creator<FileMetadata> {
        override fun createFromParcel(parcel: Parcel): FileMetadata {
            // Reads fields in exactly the order writeToParcel writes them; the four non-null
            // strings throw if a null was written in their place, and mediaInfo is read only when
            // its preceding flag is nonzero.
            return FileMetadata(
                type = parcel.readString()!!,
                id = parcel.readString()!!,
                path = parcel.readString()!!,
                name = parcel.readString()!!,
                isDir = parcel.readInt() != 0,
                size = parcel.readLong(),
                created = parcel.readLong(),
                modified = parcel.readLong(),
                mimeType = parcel.readString(),
                url = parcel.readString(),
                directoryInfo = parcel.readSerializable() as DirectoryInfo?,
                mediaInfo = if (parcel.readInt() != 0) MediaInfo.CREATOR.createFromParcel(parcel) else null,
            )
        }

        override fun newArray(size: Int): Array<FileMetadata?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?) = kotlinEquals(other = other, properties = properties)

    /**
     * Hashes the same fields listed in properties, which keeps hashCode consistent with equals.
     */
    override fun hashCode() = Objects.hash(type, id, path, name, isDir, mimeType, url)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(id)
        parcel.writeString(path)
        parcel.writeString(name)
        // The Boolean is written as 1 or 0, and reading turns any nonzero value back into true.
        parcel.writeInt(if (isDir) 1 else 0)
        parcel.writeLong(size)
        parcel.writeLong(created)
        parcel.writeLong(modified)
        parcel.writeString(mimeType)
        parcel.writeString(url)
        parcel.writeSerializable(directoryInfo)
        // A 1 or 0 marker comes before the optional media info, so the reader knows whether any
        // media data follows.
        if (mediaInfo != null) {
            parcel.writeInt(1)
            mediaInfo.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }
}

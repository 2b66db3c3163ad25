/*
 * Holds a photo's size, local, preview and remote image URIs, image source, access token, origin
 * file metadata and an optional face center and face bounding box, in a form that Gson can
 * serialize and that Android can pass through a Parcel. writeToParcel and Creator.createFromParcel
 * must handle the fields in exactly the same order, so any field that is added, removed or
 * reordered must change both together. The six face fields have no SerializedName, so Gson uses
 * their property names.
 */
package com.galtedor.ui.model.photo

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.domain.model.albums.ImageSource
import com.galtedor.ui.model.filesystem.FileMetadata
import com.google.gson.annotations.SerializedName

data class Photo(
    @SerializedName("id") val id: Long?,
    @SerializedName("externalId") val externalId: String?,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
    @SerializedName("localImgUri") val localImgUri: String,
    @SerializedName("localPreviewImgUri") val localPreviewImgUri: String,
    @SerializedName("remoteImgUri") val remoteImgUri: String,
    @SerializedName("imgSource") val imgSource: ImageSource,
    @SerializedName("sourceAccessToken") val sourceAccessToken: String?,
    @SerializedName("origin") val origin: FileMetadata,
    val facesCenterX: Float?,
    val facesCenterY: Float?,
    val facesBoundingBoxLeft: Float?,
    val facesBoundingBoxTop: Float?,
    val facesBoundingBoxRight: Float?,
    val facesBoundingBoxBottom: Float?
) : Parcelable {
    /**
     * Returning 0 declares that the flattened form holds no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable numbers are written as a presence flag (1/0) followed by the value
        if (this.id != null) {
            parcel.writeInt(1)
            parcel.writeLong(this.id)
        } else {
            parcel.writeInt(0)
        }
        // writeString accepts null, and readString gives null back, so the nullable externalId and
        // sourceAccessToken need no presence flag.
        parcel.writeString(this.externalId)

        // Width and height are non-null Ints, so they are written directly without a flag.
        parcel.writeInt(this.width)
        parcel.writeInt(this.height)

        // These three URIs are non-null, and the reader asserts them with !!, so a null slot here
        // would throw on read.
        parcel.writeString(this.localImgUri)
        parcel.writeString(this.localPreviewImgUri)
        parcel.writeString(this.remoteImgUri)
        // The enum travels by its constant name and is rebuilt with valueOf, so renaming an
        // ImageSource constant makes parcels written under the old name fail to read with
        // IllegalArgumentException.
        parcel.writeString(this.imgSource.name)
        parcel.writeString(this.sourceAccessToken)
        // The nested parcelable receives the same flags. The reader loads it with Photo's class
        // loader and asserts that it is non-null.
        parcel.writeParcelable(this.origin, flags)
        // The face values follow in the order center X, center Y, left, top, right, bottom, and
        // createFromParcel reads them back in the same order.
        if (this.facesCenterX != null) {
            parcel.writeInt(1)
            parcel.writeFloat(this.facesCenterX)
        } else {
            parcel.writeInt(0)
        }
        if (this.facesCenterY != null) {
            parcel.writeInt(1)
            parcel.writeFloat(this.facesCenterY)
        } else {
            parcel.writeInt(0)
        }
        if (this.facesBoundingBoxLeft != null) {
            parcel.writeInt(1)
            parcel.writeFloat(this.facesBoundingBoxLeft)
        } else {
            parcel.writeInt(0)
        }
        if (this.facesBoundingBoxTop != null) {
            parcel.writeInt(1)
            parcel.writeFloat(this.facesBoundingBoxTop)
        } else {
            parcel.writeInt(0)
        }
        if (this.facesBoundingBoxRight != null) {
            parcel.writeInt(1)
            parcel.writeFloat(this.facesBoundingBoxRight)
        } else {
            parcel.writeInt(0)
        }
        if (this.facesBoundingBoxBottom != null) {
            parcel.writeInt(1)
            parcel.writeFloat(this.facesBoundingBoxBottom)
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<Photo> {
        /**
         * Reads the values in write order. For example, with id 5 and a null externalId, the
         * reader takes the flag 1, then the long 5, and then readString returns null.
         */
        override fun createFromParcel(parcel: Parcel): Photo =
            Photo(
                id = if (parcel.readInt() != 0) parcel.readLong() else null,
                externalId = parcel.readString(),

                width = parcel.readInt(),
                height = parcel.readInt(),

                localImgUri = parcel.readString()!!,
                localPreviewImgUri = parcel.readString()!!,
                remoteImgUri = parcel.readString()!!,
                imgSource = ImageSource.valueOf(parcel.readString()!!),
                sourceAccessToken = parcel.readString(),
                origin = parcel.readParcelable<FileMetadata>(Photo::class.java.classLoader)!!,
                facesCenterX = if (parcel.readInt() != 0) parcel.readFloat() else null,
                facesCenterY = if (parcel.readInt() != 0) parcel.readFloat() else null,
                facesBoundingBoxLeft = if (parcel.readInt() != 0) parcel.readFloat() else null,
                facesBoundingBoxTop = if (parcel.readInt() != 0) parcel.readFloat() else null,
                facesBoundingBoxRight = if (parcel.readInt() != 0) parcel.readFloat() else null,
                facesBoundingBoxBottom = if (parcel.readInt() != 0) parcel.readFloat() else null
            )

        /**
         * Returns an array of the requested size with every slot empty.
         */
        override fun newArray(size: Int): Array<Photo?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Android looks up a static field named CREATOR, so JvmField exposes it as a plain field
         * instead of a getter.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Photo> = Creator()
    }
}

/*
 * Holds a directory's file count and thumbnail string, both nullable. Gson fills it from JSON
 * through the SerializedName keys, and Parcelable lets it travel between Android components. The
 * parcel constructor and writeToParcel handle the fields in the same order: files, then thumb.
 */
package com.galtedor.ui.model.filesystem

import android.os.Parcel
import android.os.Parcelable

import com.galtedor.core.utils.readNullableIntegerValue
import com.galtedor.core.utils.readNullableString
import com.galtedor.core.utils.writeNullableIntegerValue
import com.galtedor.core.utils.writeNullableString
import com.google.gson.annotations.SerializedName

data class DirectoryInfo(
    @SerializedName("files")
    val files: Int?,
    @SerializedName("thumb")
    val thumb: String?,
) : Parcelable {
    /**
     * Reads must follow the write order exactly, or thumb would be read from the bytes written for
     * files.
     */
    constructor(parcel: Parcel) : this(
        parcel.readNullableIntegerValue(),
        parcel.readNullableString(),
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // dest!! throws a NullPointerException if a null Parcel is passed in.
        dest!!.writeNullableIntegerValue(files)
        dest.writeNullableString(thumb)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DirectoryInfo> = object : Parcelable.Creator<DirectoryInfo> {
            override fun createFromParcel(source: Parcel): DirectoryInfo? {
                return DirectoryInfo(source)
            }

            override fun newArray(size: Int): Array<DirectoryInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/*
 * Parcelable UI pagination state: a type plus an optional cursor. Both are written and read in the
 * same order through the nullable-string helpers, type first, then cursor.
 */
package com.galtedor.ui.model.filesystem

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.core.utils.readNullableString
import com.galtedor.core.utils.writeNullableString

data class FilesystemPaginationInfo(
    val type: String,
    val cursor: String?,
) : Parcelable {

    /**
     * Reads fields in the order writeToParcel writes them; the !! throws if type comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readNullableString()!!,
        parcel.readNullableString()
    )

    /**
     * dest!! throws on a null parcel, and swapping these writes would break the constructor's read
     * order.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) = with(dest!!) {
        writeNullableString(type)
        writeNullableString(cursor)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilesystemPaginationInfo> =
            object : Parcelable.Creator<FilesystemPaginationInfo> {
                override fun createFromParcel(source: Parcel) =
                    FilesystemPaginationInfo(source)

                override fun newArray(size: Int) = arrayOfNulls<FilesystemPaginationInfo>(size)
            }
    }
}

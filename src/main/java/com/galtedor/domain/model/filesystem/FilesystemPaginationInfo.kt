/*
 * Holds a listing type and an optional cursor as pagination state for filesystem listings, and can
 * be passed between Android components as a Parcelable.
 */
package com.galtedor.domain.model.filesystem

import android.os.Parcel
import android.os.Parcelable

import com.galtedor.domain.model.pagination.PaginationInfo

data class FilesystemPaginationInfo(
    val type: String,
    val cursor: String?
): PaginationInfo, Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilesystemPaginationInfo> = Creator()
    }

    class Creator : Parcelable.Creator<FilesystemPaginationInfo> {
        override fun createFromParcel(parcel: Parcel): FilesystemPaginationInfo {
            return FilesystemPaginationInfo(
                type = parcel.readString()!!,
                cursor = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<FilesystemPaginationInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Another page exists exactly when a cursor was supplied; a null cursor ends paging.
     */
    override fun hasMore(): Boolean {
        return cursor != null
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes type and then cursor, the order createFromParcel reads them in; a null type would
     * fail on reading.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(cursor)
    }
}

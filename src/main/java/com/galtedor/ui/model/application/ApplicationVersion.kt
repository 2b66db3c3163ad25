/*
 * Holds a UI copy of an app version, with a display name and a numeric code, and makes it
 * Parcelable. writeToParcel stores the name and then the code through helper functions, and the
 * parcel constructor reads them back in that same order. CREATOR sends unparcelling to that
 * constructor.
 */
package com.galtedor.ui.model.application

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.core.utils.ParcelHelper
import com.galtedor.core.utils.readLong
import com.galtedor.core.utils.writeLong
import com.galtedor.core.utils.writeNullableString

data class ApplicationVersion(
    val versionName: String,
    val versionCode: Long
) : Parcelable {

    /**
     * The name is read as nullable and forced with !!, so a null name read from the parcel throws
     * instead of producing a version.
     */
    constructor(parcel: Parcel) : this(
        ParcelHelper.readNullableString(parcel)!!,
        readLong(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeNullableString(
            parcel,
            versionName
        )
        writeLong(parcel, versionCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ApplicationVersion> =
            object : Parcelable.Creator<ApplicationVersion> {

                override fun createFromParcel(parcel: Parcel): ApplicationVersion {
                    return ApplicationVersion(parcel)
                }

                override fun newArray(size: Int): Array<ApplicationVersion?> {
                    return arrayOfNulls(size)
                }
            }
    }
}

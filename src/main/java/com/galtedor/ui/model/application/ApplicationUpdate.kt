/*
 * Holds a UI-side update notice that pairs a target version with a mandatory flag, and makes it
 * Parcelable so it can travel through Android intents or bundles. The parcel constructor and
 * writeToParcel must handle the fields in the same order, version first and then the flag. CREATOR
 * sends unparcelling to that constructor.
 */
package com.galtedor.ui.model.application

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.core.utils.ParcelHelper

data class ApplicationUpdate(
    val updateVersion: ApplicationVersion,
    val isMandatory: Boolean,
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them. The !! throws if the stored version
     * comes back null, because the property is non-null.
     */
    constructor(parcel: Parcel) : this(
        ParcelHelper.readParcelable(parcel, ApplicationVersion::class.java)!!,
        ParcelHelper.readBoolean(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        ParcelHelper.writeNullableParcelable(
            parcel,
            updateVersion,
            flags
        )
        ParcelHelper.writeNullableBoolean(parcel, isMandatory)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ApplicationUpdate> =
            object : Parcelable.Creator<ApplicationUpdate> {

                override fun createFromParcel(parcel: Parcel): ApplicationUpdate {
                    return ApplicationUpdate(parcel)
                }

                override fun newArray(size: Int): Array<ApplicationUpdate?> {
                    return arrayOfNulls(size)
                }
            }
    }
}

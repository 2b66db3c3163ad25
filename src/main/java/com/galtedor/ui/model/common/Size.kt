/*
 * Carries a width and height pair as a Parcelable value so it can pass through Android bundles and
 * intents. writeToParcel and CREATOR must agree on field order.
 */
package com.galtedor.ui.model.common

import android.os.Parcel
import android.os.Parcelable

data class Size (
    val widthInMm: Int,
    val heightInMm: Int
) : Parcelable {

    /******************************************************************************************
     * PUBLIC
     ******************************************************************************************/

    override fun describeContents() = 0
    /**
     * Writes width then height. createFromParcel reads them back in that same order, so reordering
     * either side silently swaps the two dimensions.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.widthInMm)
        dest.writeInt(this.heightInMm)
    }

    /******************************************************************************************
     * COMPANION
     ******************************************************************************************/

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Size> {
            override fun createFromParcel(source: Parcel): Size =
                Size(
                    source.readInt(),
                    source.readInt()
                )

            override fun newArray(size: Int): Array<Size?> = arrayOfNulls(size)
        }
    }

}

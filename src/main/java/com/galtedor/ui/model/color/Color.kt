/*
 * Wraps a color int as a Parcelable UI model that is written to and read from a parcel as a single
 * int.
 */
package com.galtedor.ui.model.color

import android.os.Parcel
import android.os.Parcelable

data class Color(
    val color: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(color)
    }

    companion object CREATOR : Parcelable.Creator<Color> {
        override fun createFromParcel(parcel: Parcel): Color {
            return Color(parcel)
        }

        override fun newArray(size: Int): Array<Color?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(parcel: Parcel) : this(
        parcel.readInt()
    )
}

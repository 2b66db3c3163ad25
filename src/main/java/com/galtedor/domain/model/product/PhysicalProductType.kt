/*
 * Models the closed set of physical product kinds as singleton objects that can travel in a
 * Parcel. Each object writes a single int marker and, when read back, consumes that marker and
 * returns the same singleton, so identity and equality checks still hold after a round trip.
 */
package com.galtedor.domain.model.product

import android.os.Parcel
import android.os.Parcelable

sealed class PhysicalProductType(override val name: String) : GaltedorProductType {
    object ALBUM : PhysicalProductType("ALBUM") {
        @JvmField
        val CREATOR: Parcelable.Creator<ALBUM> = object : Parcelable.Creator<ALBUM> {
            override fun createFromParcel(source: Parcel): ALBUM {
                // The marker is read only to advance the parcel position past it; its value is
                // ignored, and the singleton is returned whatever it is.
                source.readInt()
                return ALBUM
            }

            override fun newArray(size: Int): Array<ALBUM?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The constant is only a placeholder entry, so the paired reader has something to
            // consume.
            dest.writeInt(1)
        }
    }

    object SINGLE_PRINT : PhysicalProductType("SINGLE_PRINT") {
        @JvmField
        val CREATOR: Parcelable.Creator<SINGLE_PRINT> = object : Parcelable.Creator<SINGLE_PRINT> {
            override fun createFromParcel(source: Parcel): SINGLE_PRINT {
                source.readInt()
                return SINGLE_PRINT
            }

            override fun newArray(size: Int): Array<SINGLE_PRINT?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }
}

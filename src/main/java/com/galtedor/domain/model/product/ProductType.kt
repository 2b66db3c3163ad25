/*
 * Lists the two product kinds and parcels a value by its name. Reading back needs a non-null
 * string that matches a constant, otherwise the read throws.
 */
package com.galtedor.domain.model.product

import android.os.Parcel
import android.os.Parcelable

enum class ProductType : Parcelable {
    ALBUM, SINGLE_PRINT;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductType?> = object : Parcelable.Creator<ProductType?> {
            override fun createFromParcel(source: Parcel): ProductType {
                // valueOf throws for an unknown name, and `!!` throws when the string is null.
                return valueOf(source.readString()!!)
            }

            override fun newArray(size: Int): Array<ProductType?> {
                return arrayOfNulls(size)
            }
        }
    }
}

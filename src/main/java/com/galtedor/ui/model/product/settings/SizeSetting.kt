/*
 * Carries one size option, with its dimensions, price and weights, and parcels it field by field.
 * The write and read sequences must match exactly.
 */
package com.galtedor.ui.model.product.settings

import android.os.Parcel
import android.os.Parcelable

import java.math.BigDecimal

data class SizeSetting(
        val id: Long,
        val name: String,
        val description: String?,
        val image: String,
        val previewImage: String,
        val width: Int,
        val height: Int,
        val price: BigDecimal,
        val suggest: Boolean,
        val deleted: Boolean,
        val weight: BigDecimal,
        val additionalPageWeight: BigDecimal
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        // description is the only nullable field: writeString accepts null and readString returns
        // it.
        parcel.writeString(description)
        parcel.writeString(image)
        parcel.writeString(previewImage)
        parcel.writeInt(width)
        parcel.writeInt(height)
        // BigDecimal values go through Java serialization rather than a primitive write, which
        // keeps their full precision and scale.
        parcel.writeSerializable(price)
        parcel.writeInt(if (suggest) 1 else 0)
        parcel.writeInt(if (deleted) 1 else 0)
        parcel.writeSerializable(weight)
        parcel.writeSerializable(additionalPageWeight)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SizeSetting> {
        override fun createFromParcel(parcel: Parcel): SizeSetting {
            // Arguments follow the constructor order, which matches the write order. Each
            // serialized value is asserted non-null and then cast, so a missing or wrong-typed
            // entry throws.
            return SizeSetting(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readSerializable()!! as BigDecimal,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readSerializable()!! as BigDecimal,
                    parcel.readSerializable()!! as BigDecimal
            )
        }

        /**
         * Returns an array of the requested size with every slot null, for the Parcelable
         * framework to fill.
         */
        override fun newArray(size: Int): Array<SizeSetting?> {
            return arrayOfNulls(size)
        }

    }
}

/*
 * Pairs a single-print type with the price shown for it, and writes both to a Parcel: first the
 * type as a Parcelable, then the price as a Serializable. createFromParcel must read them in that
 * same order. newArray gives a null-filled array of the requested size.
 */
package com.galtedor.ui.screens.home.product.create.wallart

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.domain.model.product.ProductSubType
import java.math.BigDecimal

data class WallArtCategory(
    val type: ProductSubType.SinglePrint,
    val minimumPrice: BigDecimal
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(type, flags)
        parcel.writeSerializable(minimumPrice)
    }

    @Suppress("unused")
    companion object CREATOR :
        Parcelable.Creator<WallArtCategory> {
        override fun createFromParcel(parcel: Parcel): WallArtCategory {
            return WallArtCategory(
                parcel.readParcelable(WallArtCategory::class.java.classLoader),
                parcel.readSerializable() as BigDecimal
            )
        }

        override fun newArray(size: Int): Array<WallArtCategory?> {
            return arrayOfNulls(size)
        }
    }
}

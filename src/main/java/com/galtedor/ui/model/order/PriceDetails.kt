/*
 * Parcelable UI model for a total price and its discount. Both amounts are written to the parcel
 * as text, total first, and the Parcel constructor parses them back in that same order.
 */
package com.galtedor.ui.model.order

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.core.utils.readNullableString
import com.galtedor.core.utils.writeNullableString
import java.math.BigDecimal

class PriceDetails(
    val priceTotal: BigDecimal,
    val discount: BigDecimal
) : Parcelable {

    // Amounts are parcelled as plain decimal strings
    constructor(parcel: Parcel) : this(
        BigDecimal(parcel.readNullableString()!!),
        BigDecimal(parcel.readNullableString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // toPlainString writes no exponent, so for example 12.50 is written as "12.50" and reads
        // back with scale 2.
        parcel.writeNullableString(priceTotal.toPlainString())
        parcel.writeNullableString(discount.toPlainString())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PriceDetails> = object : Parcelable.Creator<PriceDetails> {
            override fun createFromParcel(parcel: Parcel): PriceDetails {
                return PriceDetails(parcel)
            }

            override fun newArray(size: Int): Array<PriceDetails?> {
                return arrayOfNulls(size)
            }
        }
    }
}

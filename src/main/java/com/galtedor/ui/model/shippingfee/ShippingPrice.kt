/*
 * Represents one weight and price pair of a ShippingFee, tagged with shippingFeeId, as an Android
 * Parcelable. writeToParcel stores the id as a long and both amounts as plain decimal strings, and
 * the parcel constructor reads them back in the same order. ShippingFee's parcel constructor
 * rebuilds its price list through the CREATOR here.
 */
package com.galtedor.ui.model.shippingfee

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.core.utils.readLongValue
import com.galtedor.core.utils.readNullableString
import com.galtedor.core.utils.writeLongValue
import com.galtedor.core.utils.writeNullableString
import java.math.BigDecimal

class ShippingPrice(
    val shippingFeeId: Long,
    val weight: BigDecimal,
    val price: BigDecimal
) : Parcelable {

    /**
     * Order must mirror writeToParcel; a null string hits !! and throws NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        shippingFeeId = parcel.readLongValue(),
        weight = BigDecimal(parcel.readNullableString()!!),
        price = BigDecimal(parcel.readNullableString()!!)
    )

    /**
     * dest!! fails at once on a null Parcel.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest!!.writeLongValue(shippingFeeId)
        dest.writeNullableString(weight.toPlainString())
        dest.writeNullableString(price.toPlainString())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShippingPrice> = object : Parcelable.Creator<ShippingPrice> {
            override fun createFromParcel(source: Parcel): ShippingPrice? {
                return ShippingPrice(source)
            }

            override fun newArray(size: Int): Array<ShippingPrice?> {
                return arrayOfNulls(size)
            }
        }
    }

}

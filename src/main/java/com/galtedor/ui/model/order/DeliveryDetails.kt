/*
 * Carries a delivery price, a day count and a shipping fee as a Parcelable UI model. writeToParcel
 * and the Parcel constructor must keep the same field order, and CREATOR passes incoming parcels
 * to that constructor.
 */
package com.galtedor.ui.model.order

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.core.utils.readInt
import com.galtedor.core.utils.readNullableParcelable
import com.galtedor.core.utils.readStringOrNull
import com.galtedor.core.utils.writeInt
import com.galtedor.core.utils.writeNullableParcelable
import com.galtedor.core.utils.writeNullableString
import com.galtedor.ui.model.shippingfee.ShippingFee
import java.math.BigDecimal

class DeliveryDetails(
    val priceDelivery: BigDecimal,
    val deliveryDays: Int,
    val shippingFee: ShippingFee
) : Parcelable {
    /**
     * The price is rebuilt from its plain string, so 4.50 reads back as 4.50. A null string or a
     * null shippingFee in the parcel throws on the !!.
     */
    constructor(parcel: Parcel) : this(
        priceDelivery = BigDecimal(readStringOrNull(parcel)!!),
        deliveryDays = readInt(parcel),
        shippingFee = readNullableParcelable(parcel, ShippingFee::class.java)!!
    )

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel!!
        // toPlainString avoids exponent notation, for example 1E+3 is written as "1000".
        writeNullableString(parcel, priceDelivery.toPlainString())
        writeInt(parcel, deliveryDays)
        // Forwards the caller's flags so the nested ShippingFee is written with the same flags.
        writeNullableParcelable(parcel, shippingFee, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeliveryDetails> = object : Parcelable.Creator<DeliveryDetails> {
            override fun createFromParcel(parcel: Parcel): DeliveryDetails {
                return DeliveryDetails(parcel)
            }

            override fun newArray(size: Int): Array<DeliveryDetails?> {
                return arrayOfNulls(size)
            }
        }
    }

}

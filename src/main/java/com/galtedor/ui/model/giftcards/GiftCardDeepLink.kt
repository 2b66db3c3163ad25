/*
 * Makes a gift card code, currency code and amount Parcelable; writeToParcel writes the fields and
 * CREATOR reads them back in that same order.
 */
package com.galtedor.ui.model.giftcards

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class GiftCardDeepLink(val giftCardCode: String, val currencyCode: String, val amount: BigDecimal) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(giftCardCode)
        writeString(currencyCode)
        // BigDecimal is written as a Serializable, so CREATOR must cast it back.
        writeSerializable(amount)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<GiftCardDeepLink> {

            // The !! calls throw if a string reads back as null.
            override fun createFromParcel(source: Parcel) = GiftCardDeepLink(source.readString()!!,
                                                                             source.readString()!!,
                                                                             source.readSerializable() as BigDecimal)

            override fun newArray(size: Int) = arrayOfNulls<GiftCardDeepLink>(size)
        }
    }
}

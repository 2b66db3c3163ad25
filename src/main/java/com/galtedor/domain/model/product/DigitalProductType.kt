/*
 * Lists the digital product kinds as named, parcelable singletons. GIFT_CARD is the only one, and
 * it round-trips through a parcel as a single int, so the same object comes back.
 */
package com.galtedor.domain.model.product

import android.os.Parcel
import android.os.Parcelable

sealed class DigitalProductType(override val name: String) : GaltedorProductType {

    object GIFT_CARD : DigitalProductType("GIFT_CARD") {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<GIFT_CARD> {
            override fun createFromParcel(source: Parcel) = GIFT_CARD.also {
                source.readInt()
            }

            override fun newArray(size: Int) = arrayOfNulls<GIFT_CARD>(size)
        }
    }
}

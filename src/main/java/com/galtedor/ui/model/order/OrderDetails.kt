/*
 * Parcelable UI model that carries the order's price breakdowns (with and without cash on
 * delivery) and its delivery details between Android components. writeToParcel and
 * CREATOR.createFromParcel must handle the three nested parcelables in the same order.
 */
package com.galtedor.ui.model.order

import android.os.Parcel
import android.os.Parcelable

data class OrderDetails(
    val priceDetailsWithoutCod: PriceDetails,
    val priceDetailsWithCode: PriceDetails,
    val deliveryDetails: DeliveryDetails
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(priceDetailsWithoutCod, flags)
        parcel.writeParcelable(priceDetailsWithCode, flags)
        parcel.writeParcelable(deliveryDetails, flags)
    }

    companion object CREATOR : Parcelable.Creator<OrderDetails> {
        override fun createFromParcel(parcel: Parcel): OrderDetails {
            // Reads follow the exact write order of writeToParcel, and each non-null assertion
            // throws if that slot was written as null.
            return OrderDetails(
                parcel.readParcelable(OrderDetails::class.java.classLoader)!!,
                parcel.readParcelable(OrderDetails::class.java.classLoader)!!,
                parcel.readParcelable(OrderDetails::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<OrderDetails?> {
            return arrayOfNulls(size)
        }
    }
}

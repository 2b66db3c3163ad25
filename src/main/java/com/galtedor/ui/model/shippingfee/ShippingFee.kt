/*
 * Holds one courier's shipping terms as an Android Parcelable UI model. The parcel constructor
 * reads fields in exactly the order writeToParcel writes them. It hands nested prices to
 * ShippingPrice.CREATOR and carries each BigDecimal as a plain decimal string. The companion
 * CREATOR is what Android calls to rebuild an instance.
 */
package com.galtedor.ui.model.shippingfee

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.core.utils.ParcelHelper
import com.galtedor.core.utils.readBooleanValue
import com.galtedor.core.utils.readIntValue
import com.galtedor.core.utils.readParcelableList
import com.galtedor.core.utils.readNullableString
import com.galtedor.core.utils.writeBooleanValue
import com.galtedor.core.utils.writeIntValue
import com.galtedor.core.utils.writeNullableString
import com.galtedor.core.utils.writeParcelableItems
import java.math.BigDecimal

data class ShippingFee(
    val currencyCode: String,
    val deliveryDays: Int,
    val expressDeliveryDays: Int,
    val shippingPrices: List<ShippingPrice>,
    val priceExpress: BigDecimal,
    val priceCodLimit: BigDecimal,
    val priceCod: BigDecimal,
    val courierName: String,
    val countryCode: String,
    val cod: Boolean,
    val vatEnabled: Boolean,
    val vat: Float,
) : Parcelable {

    /**
     * Must read in the same order writeToParcel writes, or fields receive each other's data. Every
     * !! throws NullPointerException when a string or the price list comes back null, so no
     * instance is built half-filled.
     */
    constructor(parcel: Parcel) : this(
        currencyCode = parcel.readNullableString()!!,
        deliveryDays = parcel.readIntValue(),
        expressDeliveryDays = parcel.readIntValue(),
        shippingPrices = parcel.readParcelableList(ShippingPrice.CREATOR)!!,
        priceExpress = BigDecimal(parcel.readNullableString()!!),
        priceCodLimit = BigDecimal(parcel.readNullableString()!!),
        priceCod = BigDecimal(parcel.readNullableString()!!),
        courierName = parcel.readNullableString()!!,
        countryCode = parcel.readNullableString()!!,
        cod = parcel.readBooleanValue(),
        vatEnabled = parcel.readBooleanValue(),
        vat = ParcelHelper.readFloat(parcel)
    )

    /**
     * The first dest!! throws on a null Parcel, and the later calls rely on the smart cast it
     * gives.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest!!.writeNullableString(currencyCode)
        dest.writeIntValue(deliveryDays)
        dest.writeIntValue(expressDeliveryDays)
        dest.writeParcelableItems(shippingPrices, flags)
        dest.writeNullableString(priceExpress.toPlainString())
        dest.writeNullableString(priceCodLimit.toPlainString())
        dest.writeNullableString(priceCod.toPlainString())
        dest.writeNullableString(courierName)
        dest.writeNullableString(countryCode)
        dest.writeBooleanValue(cod)
        dest.writeBooleanValue(vatEnabled)
        ParcelHelper.writeFloat(dest, vat)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShippingFee> = object : Parcelable.Creator<ShippingFee> {
            override fun createFromParcel(source: Parcel): ShippingFee? {
                return ShippingFee(source)
            }

            override fun newArray(size: Int): Array<ShippingFee?> {
                return arrayOfNulls(size)
            }
        }
    }

}

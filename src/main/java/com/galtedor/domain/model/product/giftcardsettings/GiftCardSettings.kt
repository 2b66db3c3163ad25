/*
 * Holds gift card amount settings (name, currency, allowed step amounts, minimum and maximum) so
 * Android components can pass them through a Parcel or Java serialization. writeToParcel and
 * CREATOR.createFromParcel must keep the same order: two strings, the step count, each step, then
 * min and max.
 */
package com.galtedor.domain.model.product.giftcardsettings

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.domain.model.product.ProductSettings
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

data class GiftCardSettings(
    @SerializedName("name") val name: String,
    @SerializedName("currency_code") val currencyCode: String,
    @SerializedName("steps") val steps: List<BigDecimal>,
    @SerializedName("min_amount") val minAmount: BigDecimal,
    @SerializedName("max_amount") val maxAmount: BigDecimal
) : ProductSettings(), Parcelable, Serializable {

    companion object {
        /**
         * Java deserialization checks this id, so changing it rejects data serialized with the old
         * value.
         */
        private const val serialVersionUID = 43L

        @JvmField
        val CREATOR: Parcelable.Creator<GiftCardSettings> =
            object : Parcelable.Creator<GiftCardSettings> {
                override fun createFromParcel(parcel: Parcel): GiftCardSettings {
                    // The non-null assertions throw if a null string was read back.
                    return GiftCardSettings(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        mutableListOf<BigDecimal>().apply {
                            // An empty steps list was written as 0, so no values are read.
                            repeat(parcel.readInt()) {
                                add(parcel.readSerializable() as BigDecimal)
                            }
                        },
                        parcel.readSerializable() as BigDecimal,
                        parcel.readSerializable() as BigDecimal,
                    )
                }

                override fun newArray(size: Int): Array<GiftCardSettings?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents() = 0

    override fun writeToParcel(destination: Parcel, flags: Int) {
        destination.writeString(name)
        destination.writeString(currencyCode)
        // Writes the count before the steps so the reader knows how many to read; steps [10, 25,
        // 50] write 3 and then three values.
        destination.writeInt(steps.size)
        steps.forEach { destination.writeSerializable(it) }
        destination.writeSerializable(minAmount)
        destination.writeSerializable(maxAmount)
    }
}

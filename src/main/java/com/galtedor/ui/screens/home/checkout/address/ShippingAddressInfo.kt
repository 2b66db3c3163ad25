/*
 * Holds one shipping address (country, region, address lines, contact and phone details) as an
 * immutable value that Android can pass between components through a Parcel. writeToParcel writes
 * the fields in constructor order, and CREATOR.createFromParcel reads them back in that same
 * order, so both must change together whenever a field is added, removed or reordered.
 */
package com.galtedor.ui.screens.home.checkout.address

import android.os.Parcel
import android.os.Parcelable

import com.galtedor.ui.model.country.CountryInfo

/**
 * This is the model for storing a shipping address.
 * */
data class ShippingAddressInfo(
    val id: Long?,
    val country: CountryInfo?,
    val stateName: String?,
    val cityName: String?,
    val areaName: String?,
    val addressLine1: String?,
    val addressLine2: String?,
    val addressLine3: String?,
    val addressLine4: String?,
    val addressLine5: String?,
    val zip: String?,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val phoneNumberInfo: CountryInfo?,
    val phoneNumber: String?,
    val phoneNumberOffice: String?,
    val deliveryInstructions: String?
) : Parcelable {
    /**
     * Reports no special content flags for this parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The nullable id is written as a presence marker: 1 followed by the Long, or 0 alone;
        // createFromParcel reads the marker and reads a Long only when it is nonzero.
        if (id != null) {
            dest.writeInt(1)
            dest.writeLong(id)
        } else {
            dest.writeInt(0)
        }
        // Both CountryInfo values go through writeParcelable, which also handles null, and are
        // read back with this class's class loader.
        dest.writeParcelable(this.country, flags)
        dest.writeString(this.stateName)
        dest.writeString(this.cityName)
        dest.writeString(this.areaName)
        dest.writeString(this.addressLine1)
        dest.writeString(this.addressLine2)
        dest.writeString(this.addressLine3)
        dest.writeString(this.addressLine4)
        dest.writeString(this.addressLine5)
        dest.writeString(this.zip)
        dest.writeString(this.firstName)
        dest.writeString(this.lastName)
        dest.writeString(this.email)
        dest.writeParcelable(this.phoneNumberInfo, flags)
        dest.writeString(this.phoneNumber)
        dest.writeString(this.phoneNumberOffice)
        dest.writeString(this.deliveryInstructions)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<ShippingAddressInfo> = object : Parcelable.Creator<ShippingAddressInfo> {
            // Arguments map to constructor parameters by position: the id marker, the country, 12
            // strings, the phone CountryInfo, then 3 strings, matching writeToParcel exactly.
            override fun createFromParcel(source: Parcel) = ShippingAddressInfo(
                if (source.readInt() != 0) source.readLong() else null,
                source.readParcelable(ShippingAddressInfo::class.java.classLoader),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readParcelable(ShippingAddressInfo::class.java.classLoader),
                source.readString(),
                source.readString(),
                source.readString()
            )

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int) = arrayOfNulls<ShippingAddressInfo?>(size)
        }
    }
}

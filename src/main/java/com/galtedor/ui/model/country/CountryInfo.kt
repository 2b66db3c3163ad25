/*
 * Holds a country's codes, names, phone length limits, currency, flag and address form as a
 * Parcelable UI model. writeToParcel writes the ten fields in declaration order, and the Parcel
 * constructor reads them back in that same order, so the two must change together. The address
 * form travels as its enum name and is restored with valueOf.
 */
package com.galtedor.ui.model.country

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.core.utils.readNullableInteger
import com.galtedor.core.utils.readNullableString
import com.galtedor.core.utils.readStringValue
import com.galtedor.core.utils.writeNullableInteger
import com.galtedor.core.utils.writeNullableString
import com.galtedor.domain.model.address.AddressForm

data class CountryInfo(
    val code: String,
    val name: String,
    val printableName: String,
    val iso3: String?,
    val callingCode: String,
    val minPhoneLength: Int?,
    val maxPhoneLength: Int?,
    val currencyCode: String?,
    val flag: String? = null,
    val addressForm: AddressForm
) : Parcelable {

    /******************************************************************************************
     * CONSTRUCTORS
     ******************************************************************************************/

    constructor(source: Parcel) : this(
        source.readNullableString()!!,
        source.readNullableString()!!,
        source.readNullableString()!!,
        source.readNullableString(),
        source.readNullableString()!!,
        source.readNullableInteger(),
        source.readNullableInteger(),
        source.readNullableString(),
        source.readNullableString(),
        AddressForm.valueOf(source.readStringValue()!!)
    )

    /******************************************************************************************
     * PUBLIC
     ******************************************************************************************/

    override fun describeContents() = 0

    /**
     * Every value, including the non-null ones, goes through the nullable writers. When reading,
     * the Parcel constructor asserts non-null for code, name, printableName and callingCode, so a
     * null in any of those four throws.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest!!.writeNullableString(code)
        dest.writeNullableString(name)
        dest.writeNullableString(printableName)
        dest.writeNullableString(iso3)
        dest.writeNullableString(callingCode)
        dest.writeNullableInteger(minPhoneLength)
        dest.writeNullableInteger(maxPhoneLength)
        dest.writeNullableString(currencyCode)
        dest.writeNullableString(flag)
        // Stored by constant name, so renaming an AddressForm constant breaks reading any parcel
        // that still carries the old name, because valueOf throws on an unknown name.
        dest.writeNullableString(addressForm.name)
    }

    /******************************************************************************************
     * COMPANION
     ******************************************************************************************/

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CountryInfo> {
            // Delegates to the secondary constructor, so the read order is kept in one place.
            override fun createFromParcel(source: Parcel): CountryInfo = CountryInfo(source)
            override fun newArray(size: Int): Array<CountryInfo?> = arrayOfNulls(size)
        }
    }

}

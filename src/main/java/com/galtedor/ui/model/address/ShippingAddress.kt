/*
 * Holds a shipping address for the UI layer as a Parcelable data class, so it can travel in
 * Android Bundles and Intents; country and phone prefix are nested CountryInfo values.
 */
package com.galtedor.ui.model.address

import android.os.Parcelable
import com.galtedor.ui.model.country.CountryInfo
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ShippingAddress(
    val id: Long,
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
) : Parcelable


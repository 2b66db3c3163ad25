@file:JvmName("ShippingAddressKt")

package com.galtedor.ui.model.address

import android.os.Parcelable
import com.galtedor.domain.model.address.ShippingAddress as ShippingAddressDomainModel
import com.galtedor.ui.model.country.toDomain
import com.galtedor.ui.model.country.toUi

/**
 * A null country or phoneNumberInfo stays null through the safe call. Any new field on either
 * model must be added here and in toUi.
 */
fun ShippingAddress.toDomain(): ShippingAddressDomainModel {
    return ShippingAddressDomainModel(
        id = this.id,
        country = this.country?.toDomain(),
        stateName = this.stateName,
        cityName = this.cityName,
        areaName = this.areaName,
        addressLine1 = this.addressLine1,
        addressLine2 = this.addressLine2,
        addressLine3 = this.addressLine3,
        addressLine4 = this.addressLine4,
        addressLine5 = this.addressLine5,
        zip = this.zip,
        firstName = this.firstName,
        lastName = this.lastName,
        email = this.email,
        phoneNumberInfo = this.phoneNumberInfo?.toDomain(),
        phoneNumber = this.phoneNumber,
        phoneNumberOffice = this.phoneNumberOffice,
        deliveryInstructions = this.deliveryInstructions,
    )
}


fun ShippingAddressDomainModel.toUi(): ShippingAddress {
    return ShippingAddress(
        id = this.id,
        country = this.country?.toUi(),
        stateName = this.stateName,
        cityName = this.cityName,
        areaName = this.areaName,
        addressLine1 = this.addressLine1,
        addressLine2 = this.addressLine2,
        addressLine3 = this.addressLine3,
        addressLine4 = this.addressLine4,
        addressLine5 = this.addressLine5,
        zip = this.zip,
        firstName = this.firstName,
        lastName = this.lastName,
        email = this.email,
        phoneNumberInfo = this.phoneNumberInfo?.toUi(),
        phoneNumber = this.phoneNumber,
        phoneNumberOffice = this.phoneNumberOffice,
        deliveryInstructions = this.deliveryInstructions,
    )
}

/**
 * Keeps order and size; an empty list gives an empty list.
 */
fun List<ShippingAddress>.toDomain(): List<ShippingAddressDomainModel> {
    return this.map { it.toDomain() }
}

fun List<ShippingAddressDomainModel>.toUi(): List<ShippingAddress> {
    return this.map { it.toUi() }
}

/**
 * The CREATOR that @Parcelize generates for [ShippingAddress]; Kotlin source cannot name it as
 * ShippingAddress.CREATOR.
 */
@Suppress("UNCHECKED_CAST")
val shippingAddressParcelCreator: Parcelable.Creator<ShippingAddress>
    get() = ShippingAddress::class.java.getField("CREATOR").get(null) as Parcelable.Creator<ShippingAddress>

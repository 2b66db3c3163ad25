/*
 * Gson maps one address JSON object onto this data class. Each field is read from the snake_case
 * key named in its SerializedName, so the Kotlin names can differ from the JSON names.
 */
package com.galtedor.data.rest.galtedor.model.address

import com.google.gson.annotations.SerializedName

data class NetShippingAddress(
    @SerializedName("customer_address_id") val addressId: Long,
    @SerializedName("country_name") val countryName: String,
    @SerializedName("country_code") val countryCode: String,
    @SerializedName("state_name") val stateName: String?,
    @SerializedName("city") val cityName: String,
    @SerializedName("area_name") val areaName: String?,
    @SerializedName("address_line_1") val addressLine1: String,
    @SerializedName("address_line_2") val addressLine2: String,
    @SerializedName("address_line_3") val addressLine3: String,
    @SerializedName("address_line_4") val addressLine4: String,
    @SerializedName("address_line_5") val addressLine5: String,
    @SerializedName("zip") val zip: String,
    @SerializedName("firstname") val firstName: String,
    @SerializedName("lastname") val lastName: String,
    @SerializedName("email") val email: String,
    @SerializedName("phone_number_code") val phoneNumberCode: String,
    @SerializedName("phone_number") val phoneNumber: String,
    @SerializedName("office_phone_number") val phoneNumberOffice: String?,
    @SerializedName("delivery_instructions") val deliveryInstructions: String?,
    @SerializedName("created_on") val createdOn: String?,
    @SerializedName("modified_on") val modifiedOn: String?
)

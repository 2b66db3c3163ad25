/*
 * Holds the user's profile as the API sends it: contact details, a five-line address, preferences,
 * and invite coupon and credit details. Every property has a default value, so Kotlin also
 * generates a no-argument constructor, which Gson can use.
 */
package com.galtedor.data.rest.galtedor.model.profile

import com.google.gson.annotations.SerializedName

/**
 * Because of that constructor, a key missing from the JSON keeps its default: "" for most strings,
 * "GLOBAL" for addressForm, 0 for isGuest, and null for the coupon, credit and date fields. An
 * explicit JSON null still overwrites a default with null, so callers must be ready for null on
 * every String property. The money fields, creditBalance and inviteCouponValue, arrive as strings.
 */
class NetUserProfile(
    @SerializedName("email") val email: String? = "",
    @SerializedName("firstname") val firstName: String? = "",
    @SerializedName("lastname") val lastName: String? = "",
    @SerializedName("avatar") val avatar: String? = "",
    @SerializedName("is_guest") val isGuest: Int = 0,
    @SerializedName("address_form") val addressForm: String? = "GLOBAL",
    @SerializedName("address_line_1") val addressLine1: String? = "",
    @SerializedName("address_line_2") val addressLine2: String? = "",
    @SerializedName("address_line_3") val addressLine3: String? = "",
    @SerializedName("address_line_4") val addressLine4: String? = "",
    @SerializedName("address_line_5") val addressLine5: String? = "",
    @SerializedName("area_name") val areaName: String? = "",
    @SerializedName("city") val city: String? = "",
    @SerializedName("state_name") val stateName: String? = "",
    @SerializedName("zip") val zip: String? = "",
    @SerializedName("country_code") val countryCode: String? = "",
    @SerializedName("country_name") val countryName: String? = "",
    @SerializedName("delivery_instructions") val deliveryInstructions: String? = "",
    @SerializedName("phone_number_code") val phoneNumberCode: String? = "",
    @SerializedName("phone_number") val phoneNumber: String? = "",
    @SerializedName("office_phone_number") val officePhoneNumber: String? = "",
    @SerializedName("home_phone_number") val homePhoneNumber: String? = "",
    @SerializedName("alter_email") val alterEmail: String? = "",
    @SerializedName("prefer_country_code") val preferCountryCode: String? = "",
    @SerializedName("prefer_country_flag_image") val preferCountryFlagImage: String? = "",
    @SerializedName("prefer_currency") val preferCurrency: String? = "",
    @SerializedName("invite_coupon_code") val inviteCouponCode: String? = null,
    @SerializedName("invite_coupon_value") val inviteCouponValue: String? = null,
    @SerializedName("credit_balance") val creditBalance: String? = null,
    @SerializedName("credit_currency_code") val creditCurrencyCode: String? = null,
    @SerializedName("created_on") val createdOn: String? = null,
    @SerializedName("modified_on") val modifiedOn: String? = null
)

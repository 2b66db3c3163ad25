/*
 * One country entry from the address settings reply, read by Gson under the JSON names given in
 * each SerializedName.
 */
package com.galtedor.data.rest.galtedor.model.country

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson calls, and keys
 * missing from the JSON keep these defaults.
 */
class NetCountryInfo(@SerializedName("name")
                       val name: String = "",

                     @SerializedName("printable_name")
                       val printableName: String = "",

                     @SerializedName("iso3")
                       val iso3: String = "",

                     @SerializedName("calling_code")
                       val callingCode: Int = 0,

                     @SerializedName("min_phone_length")
                       val minPhoneLength: Int? = null,

                     @SerializedName("max_phone_length")
                       val maxPhoneLength: Int? = null,

                     @SerializedName("currency_code")
                       val currencyCode: String? = null,

                     @SerializedName("flag_image")
                       val flag: String? = null,

                     @SerializedName("address_form")
                       val addressForm: String? = null

)

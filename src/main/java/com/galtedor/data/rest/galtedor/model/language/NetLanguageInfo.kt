/*
 * One language entry read by Gson, which parses "locale" with its built-in Locale adapter. Missing
 * keys keep their defaults, English for locale.
 */
package com.galtedor.data.rest.galtedor.model.language

import com.google.gson.annotations.SerializedName
import java.util.Locale

class NetLanguageInfo(@SerializedName("language_code")
                      val languageCode: String = "",

                      @SerializedName("printable_name")
                      val printableName: String = "",

                      @SerializedName("locale")
                      val locale: Locale = Locale.ENGLISH
)

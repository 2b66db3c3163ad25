/*
 * Holds a currency's code, title, country code and flag as a Gson-serializable value whose
 * equality and hash ignore the title and flag.
 */
package com.galtedor.domain.model.currency

import au.com.console.kassava.kotlinEquals

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Objects

data class CurrencyInfo (
    @SerializedName("currency_code")
    val currencyCode: String = "",
    @SerializedName("title")
    val title: String,
    val countryCode: String,
    val flag: String
): Serializable {
    companion object {
        // Only the currency code and the country code take part in equality
        private val properties = arrayOf(CurrencyInfo::currencyCode, CurrencyInfo::countryCode)
    }

    override fun equals(other: Any?) = kotlinEquals(other = other, properties = properties)

    /**
     * Hashes the same two fields that equals compares, so instances that are equal under equals
     * also get equal hashes.
     */
    override fun hashCode() = Objects.hash(currencyCode, countryCode)
}

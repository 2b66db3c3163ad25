/*
 * Both lookups scan the list in order, upper-case and trim both sides, and return the first match
 * or null.
 */
@file:JvmName("CountryInfoKt")

package com.galtedor.domain.model.country

// Matches either the country code or the calling code
fun List<CountryInfo>.findByCallingCode(callingCode: String): CountryInfo? {
    val callingCodeUpper = callingCode.toUpperCase().trim()

    return firstOrNull {
        // Input " ae " becomes "AE" and matches a country whose code is "AE", even though a
        // calling code was expected.
        it.code.toUpperCase().trim() == callingCodeUpper ||
            it.callingCode.toUpperCase().trim() == callingCodeUpper
    }
}

fun List<CountryInfo>.findByCountryCode(countryCode: String): CountryInfo? {
    val countryCodeUpper = countryCode.toUpperCase().trim()

    return firstOrNull { it.code.toUpperCase().trim() == countryCodeUpper }
}

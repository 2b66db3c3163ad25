/*
 * Formats amounts as localized price strings and maps user profiles to UI models. A root-locale
 * currency format gets any per-currency override and a blank symbol. The number and the currency
 * then go into a string resource, and the result is wrapped for text direction.
 */
package com.galtedor.app.price

import androidx.core.text.BidiFormatter
import com.galtedor.App
import com.galtedor.R
import com.galtedor.domain.model.profile.UserProfile
import com.galtedor.ui.model.account.UIProfile
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Only KWD is overridden, so it always shows three decimals: 1234.5 formats as 1,234.500.
 */
private val overrides = mapOf(
    "KWD" to CurrencyFormatOverride(3, 3, "#,##0.000\u00a0\u00a4")
)

private fun applyOverride(format: NumberFormat, currencyOverride: CurrencyFormatOverride) {
    format.minimumFractionDigits = currencyOverride.minimumFractionDigits
    format.maximumFractionDigits = currencyOverride.maximumFractionDigits

    currencyOverride.pattern?.let {
        // applyPattern also resets fraction digits from the pattern, so the pattern and the digit
        // counts must agree.
        if (format is DecimalFormat) format.applyPattern(it)
    }
}

fun BigDecimal.toFormattedPrice(currencyCode: String): String {
    val format = NumberFormat.getCurrencyInstance(Locale.ROOT)
    // Currency.getInstance throws for an unknown code, so currencyCode must be a valid ISO 4217
    // code.
    format.currency = Currency.getInstance(currencyCode)

    overrides[currencyCode]?.let {
        applyOverride(format, it)
    }

    return formatWithSymbol(format, currencyCode)
}

/**
 * Country-derived fields become null when country is null, and the phone code and flag become null
 * when phoneCountry is null.
 */
fun UserProfile.toUi(): UIProfile = UIProfile(
    fullName = fullName,
    phoneNumberCode = phoneCountry?.callingCode,
    phoneNumber = phoneNumber,
    email = email,
    homeOfficeNumber = officePhoneNumber,
    deliveryInstructions = deliveryInstructions,
    country = country?.printableName,
    city = city,
    state = stateName,
    area = areaName,
    address1 = addressLine1,
    address2 = addressLine2,
    address3 = addressLine3,
    address4 = addressLine4,
    address5 = addressLine5,
    displayAddress = displayAddress,
    zip = zip,
    avatar = avatar,
    addressForm = country?.addressForm,
    countryFlag = country?.flag,
    flagUrl = phoneCountry?.flag,
    loginSource = loginSource,
    createdOn = createdOn
)

private fun BigDecimal.formatWithSymbol(
    format: NumberFormat,
    currencyCode: String
): String {
    // Clear the currency symbol in the number format; the currency is
    // inserted by the string resource instead.
    val androidFormat = format as DecimalFormat
    val symbols = androidFormat.decimalFormatSymbols
    symbols.currencySymbol = ""
    // The getter returns a copy of the symbols, so the copy must be set back for the blank symbol
    // to take effect.
    androidFormat.decimalFormatSymbols = symbols

    val context = App.instance
    // The string resource places the Currency, not the number format, so the currency appears
    // exactly once.
    val template = context.resources.getString(
        R.string.format_localized_price,
        Currency.getInstance(currencyCode),
        format.format(this)
    )

    // unicodeWrap keeps the price reading correctly when it is embedded in text of the opposite
    // direction.
    return BidiFormatter.getInstance().unicodeWrap(
        template
    )
}

/**
 * The functions above under the names the screens call them by.
 */
object PriceFormatter {

    fun formatPrice(price: BigDecimal, currencyCode: String): String = price.toFormattedPrice(currencyCode)

    fun toUiProfile(profile: UserProfile): UIProfile = profile.toUi()
}

package com.galtedor.ui.screens.home.settings.countries

/**
 * Chooses the adapter's row layout: country label, or calling code.
 */
enum class CountryInfoViewType {
    COUNTRY,
    PHONE_CODE
}

/*
 * Lists what the shipping-address presenter can ask its screen to show: progress, the address form
 * with its errors, country info, saved addresses and single addresses.
 */
package com.galtedor.ui.screens.home.checkout.address

import com.galtedor.domain.model.address.ShippingAddress
import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.ui.screens.base.BaseView
import com.galtedor.ui.screens.home.settings.countries.CountryInfoViewType

interface UpdateShippingAddressView : BaseView {

    fun showProgress(show: Boolean, isCancelable: Boolean)
    fun showAddressDetails(
        errors: UiShippingAddressErrors,
        address: ShippingAddressInfo,
        enabled: Boolean
    )

    fun showCountryInfo(country: CountryInfo, viewType: CountryInfoViewType)

    /**
     * Takes the ui-model CountryInfo, while showCountryInfo takes the domain one.
     */
    fun showCountryList(country: com.galtedor.ui.model.country.CountryInfo)
    /**
     * addresses and selectedAddress may both be null.
     */
    fun showAddresses(
        isSelectable: Boolean,
        selectedAddress: ShippingAddress?,
        addresses: List<ShippingAddress>?
    )
    fun setLoading(loading: Boolean)

    /**
     * showAddress and showSavedAddress take the same type, so the method that is called is what
     * tells a plain address from a saved one.
     */
    fun showAddress(address: ShippingAddressInfo)
    fun showSavedAddress(address: ShippingAddressInfo)
}

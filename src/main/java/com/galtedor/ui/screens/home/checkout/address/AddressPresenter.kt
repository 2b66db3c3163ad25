/*
 * Declares the contract between the address-editing screen's UpdateShippingAddressView and its
 * presenter, which supports country selection, per-field text and enabled state, validation,
 * submission, clearing errors, and switching between country picker and form.
 */
package com.galtedor.ui.screens.home.checkout.address

import com.galtedor.domain.model.country.CountryInfo
import com.galtedor.ui.screens.base.MvpPresenter

interface AddressPresenter : MvpPresenter<UpdateShippingAddressView, AddressPresenter.AddressPresenterState> {

    interface AddressPresenterState : MvpPresenter.MvpState {
        /**
         * The one piece of state, the address being edited, which is what gets saved and restored.
         */
        var address: ShippingAddressInfo
    }

    fun selectCountry(country: CountryInfo)
    fun showCountry(country: CountryInfo)

    fun isFormValid(): Boolean
    fun submitAddress()
    fun clearErrors()
    fun setFieldText(field: AddressField, value: String)
    fun setFieldEnabled(field: AddressField, enabled: Boolean)
    fun showCountryPicker()
    fun showAddressForm()

    fun showLoading()
}

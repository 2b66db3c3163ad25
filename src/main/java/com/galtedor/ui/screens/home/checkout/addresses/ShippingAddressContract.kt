/*
 * Declares the presenter calls for picking, adding and editing a shipping address during checkout.
 * It also declares the state the presenter keeps: the loaded addresses, the current choice, an
 * edit-mode flag and the last error.
 */
package com.galtedor.ui.screens.home.checkout.addresses

import com.galtedor.domain.model.address.ShippingAddress
import com.galtedor.ui.screens.base.MvpPresenter

interface ShippingAddressContract : MvpPresenter<ShippingAddressView, ShippingAddressContract.ShippingAddressState> {
    fun loadShippingAddresses()

    fun onConfirmClicked()

    fun onAddAddressClicked()

    fun onAddressSelected(address: ShippingAddress)

    fun onEditAddressClicked(address: ShippingAddress)

    fun onBackPressed(): Boolean

    fun updateAddresses(selectedAddress: ShippingAddress?, addresses: List<ShippingAddress>)

    interface ShippingAddressState : MvpPresenter.MvpState {

        // Null means no list has been loaded, which is not the same as an empty list.
        // ShippingAddressStateSaver keeps this difference across a save and restore.
        var addresses: List<ShippingAddress>?
        var selectedAddress: ShippingAddress?
        val isEditMode: Boolean
        var error: Throwable?
    }
}

/*
 * Lists what the address picker's presenter can tell its screen to do: show the addresses, the
 * selection and a delivery charge, switch loading, empty and error views and controls on or off,
 * and go back.
 */
package com.galtedor.ui.screens.home.checkout.addresses

import com.galtedor.domain.model.address.ShippingAddress
import com.galtedor.ui.screens.base.BaseView
import java.math.BigDecimal

interface ShippingAddressView : BaseView {

    fun showAddresses(addresses: List<ShippingAddress>?)
    fun showSelectedAddress(address: ShippingAddress?)
    fun showDeliveryCharge(orderTotalCost: BigDecimal?, countOfItems: Int?)
    fun setLoadingVisible(visible: Boolean)
    fun setEmptyVisible(visible: Boolean)
    fun setContinueEnabled(enabled: Boolean)
    fun setAddButtonVisible(visible: Boolean)
    fun setErrorVisible(visible: Boolean)
    fun setSelectionEnabled(enabled: Boolean)
    fun navigateBack()
}

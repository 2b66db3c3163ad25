/*
 * Saves and restores the address presenter's state through a Bundle, so the address being edited
 * outlives view recreation. When there is no saved bundle, a holder with an all-null address is
 * the starting state, and saveState writes that address under a single key that restoreState reads
 * back.
 */
package com.galtedor.ui.screens.home.checkout.address

import android.os.Bundle
import com.galtedor.ui.screens.home.checkout.address.AddressPresenter.AddressPresenterState
import com.syrabex.android.mvp.ViewStateStorage

class AddressStateSaver : ViewStateStorage<AddressPresenterState> {

    override fun getInitialState(): AddressPresenterState? = AddressStateHolder()

    /**
     * A null bundle yields no state; a bundle without the address key makes the !! throw a
     * NullPointerException.
     */
    override fun restoreState(bundle: Bundle?): AddressPresenterState? = bundle?.let {
        AddressStateHolder().apply {
            address = it.getParcelable(KEY_ADDRESS)!!
        }
    }

    override fun saveState(state: AddressPresenterState, bundle: Bundle) {
        bundle.putParcelable(KEY_ADDRESS, state.address)
    }

    class AddressStateHolder : AddressPresenterState {
        /**
         * All eighteen constructor values are null, so a new screen starts with an empty address.
         */
        override var address = ShippingAddressInfo(
            null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null
        )
    }

    private companion object {
        const val KEY_ADDRESS = "address"
    }
}

/*
 * Saves the address picker's presenter state into a Bundle and restores it, turning domain
 * addresses into parcelable ui models on save and back into domain models on restore. Each
 * nullable field is written only when it is set and read only when its key is present, so a
 * missing key restores as null. The edit flag is always written and reads back as false when it is
 * absent.
 */
package com.galtedor.ui.screens.home.checkout.addresses

import android.os.Bundle
import com.galtedor.domain.model.address.ShippingAddress
import com.galtedor.ui.model.address.toDomain
import com.galtedor.ui.model.address.toUi
import com.galtedor.ui.screens.home.checkout.addresses.ShippingAddressContract.ShippingAddressState
import com.syrabex.android.mvp.ViewStateStorage
import com.galtedor.ui.model.address.ShippingAddress as UiShippingAddress

class ShippingAddressStateSaver : ViewStateStorage<ShippingAddressState> {
    override fun getInitialState(): ShippingAddressState? = ShippingAddressStateImpl(
    )

    override fun restoreState(bundle: Bundle?): ShippingAddressState? {
        return if (bundle != null) {
            ShippingAddressStateImpl().apply {
                // This is set before any read so the parcelables are rebuilt with this app's
                // classes.
                bundle.classLoader = ShippingAddressStateSaver::class.java.classLoader
                this.addresses = if (bundle.containsKey(SHIPPING_ADDRESSES)) {
                    // The !! relies on saveState writing this key only when the list is not null.
                    bundle.getParcelableArrayList<UiShippingAddress>(SHIPPING_ADDRESSES)!!.toDomain()
                } else null
                this.selectedAddress = if (bundle.containsKey(SELECTED_SHIPPING_ADDRESS)) {
                    bundle.getParcelable<UiShippingAddress>(SELECTED_SHIPPING_ADDRESS)!!.toDomain()
                } else null
                // getBoolean returns false when the key is missing.
                this.isEditMode = bundle.getBoolean(IS_EDIT_MODE_KEY)
                this.error = if (bundle.containsKey(ERROR_KEY)) {
                    bundle.getSerializable(ERROR_KEY) as Throwable
                } else null
            }
        } else {
            null
        }
    }

    override fun saveState(state: ShippingAddressState, bundle: Bundle) {
        state.addresses?.let { addresses ->
            bundle.putParcelableArrayList(SHIPPING_ADDRESSES, ArrayList(addresses.toUi()))
        }
        state.selectedAddress?.let { address ->
            bundle.putParcelable(SELECTED_SHIPPING_ADDRESS, address.toUi())
        }
        bundle.putBoolean(IS_EDIT_MODE_KEY, state.isEditMode)
        state.error?.let { bundle.putSerializable(ERROR_KEY, it) }
    }

    class ShippingAddressStateImpl : ShippingAddressState {
        override var addresses: List<ShippingAddress>? = null
            set(value) {
                // The field stores a copy, so later changes to the caller's list do not reach the
                // state.
                field = value?.toList()
            }
        override var selectedAddress: ShippingAddress? = null
        override var isEditMode: Boolean = false
        override var error: Throwable? = null
    }

    companion object {
        /**
         * saveState and restoreState share these keys. Renaming one makes state saved under the
         * old name restore as null or false.
         */
        private const val SHIPPING_ADDRESSES = "shippingAddresses"
        private const val SELECTED_SHIPPING_ADDRESS = "selectedShippingAddress"
        private const val IS_EDIT_MODE_KEY = "isEditMode"
        private const val ERROR_KEY = "error"
    }
}

/*
 * Stores the home screen's product sub type in a Bundle under one key, and reads it back into a
 * fresh state holder for the presenter.
 */
package com.galtedor.ui.screens.home.home

import android.os.Bundle

import com.galtedor.domain.model.product.ProductSubType
import com.syrabex.android.mvp.ViewStateStorage

class ProductSubTypeStateSaver : ViewStateStorage<HomePresenter.HomeViewState> {

    override fun getInitialState(): HomePresenter.HomeViewState? {
        return ProductSubTypeStateHolder()
    }

    /**
     * A null bundle gives null, not an empty holder. A fresh holder comes only from
     * getInitialState.
     */
    override fun restoreState(bundle: Bundle?): HomePresenter.HomeViewState? {
        return if (bundle != null) {
            ProductSubTypeStateHolder().apply {
                productType = bundle.getParcelable("product_in_progress")
            }
        } else {
            null
        }
    }

    override fun saveState(state: HomePresenter.HomeViewState, bundle: Bundle) {
        bundle.putParcelable("product_in_progress", state.productType)
    }

    class ProductSubTypeStateHolder : HomePresenter.HomeViewState {

        override var productType: ProductSubType? = null
    }
}

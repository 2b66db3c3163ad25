package com.galtedor.domain.interactor.product

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.BaseProduct

/**
 * Emits the user's products that are not in an order, again on every product change.
 */
interface ProductListInteractor :
    ObservableInteractor<List<BaseProduct>, ProductListInteractor.ProductListParams> {

    class ProductListParams
}

package com.galtedor.domain.interactor.product

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.product.ProductType

/**
 * Loads one stored product; fails when there is no product with that id and type.
 */
interface GetProductInteractor :
    ObservableInteractor<BaseProduct, GetProductInteractor.GetProductParams> {

    class GetProductParams(val productId: Long, val productType: ProductType)
}

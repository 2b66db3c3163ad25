package com.galtedor.domain.interactor.product

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.product.ProductType

/**
 * Loads one stored product; fails when there is no product with that id and type.
 */
interface GetProductInteractor :
    SingleInteractor<BaseProduct, GetProductInteractor.GetProductParams> {

    class GetProductParams(val productId: Long, val productType: ProductType)
}

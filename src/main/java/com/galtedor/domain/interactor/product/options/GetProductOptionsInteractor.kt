package com.galtedor.domain.interactor.product.options

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.product.ProductOptions

interface GetProductOptionsInteractor :
    SingleInteractor<Set<ProductOptions>,
        GetProductOptionsInteractor.ProductOptionsParams> {

    /**
     * Has no fields, and execute never reads it, so any instance will do.
     */
    class ProductOptionsParams
}

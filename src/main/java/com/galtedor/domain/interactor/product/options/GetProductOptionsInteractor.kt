/*
 * Declares a stream-based interactor that yields sets of product options; its parameter class
 * carries no data.
 */
package com.galtedor.domain.interactor.product.options

import com.galtedor.domain.interactor.ObservableInteractor
import com.galtedor.domain.model.product.ProductOptions

interface GetProductOptionsInteractor :
    ObservableInteractor<Set<ProductOptions>,
        GetProductOptionsInteractor.ProductOptionsParams> {

    class ProductOptionsParams
}

package com.galtedor.domain.interactor.product

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.product.ProductType

/**
 * Deletes a product (with its order item, uploads and notifications); the result is (success,
 * error) and the Single itself does not fail.
 */
interface DeleteProductInteractor : SingleInteractor<Pair<Boolean, Throwable?>, DeleteProductInteractor.DeleteParams> {

    class DeleteParams(val product: BaseProduct, val productType: ProductType)
}

/*
 * Declares a single-result interactor that takes a Product with its list of Photo items and yields
 * a Product together with a productId and a BaseProduct.
 */
package com.galtedor.domain.interactor.product

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.product.Product

interface CreateProductInteractor :
    SingleInteractor<CreateProductInteractor.CreateProductResult,
            CreateProductInteractor.CreateProductParams> {

    data class CreateProductResult(
        val product: Product,
        val productId: Long,
        val productObject: BaseProduct
    )

    class CreateProductParams(val product: Product, val photos: List<Photo>)

}

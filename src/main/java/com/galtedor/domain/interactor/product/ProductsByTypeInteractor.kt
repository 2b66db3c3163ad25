package com.galtedor.domain.interactor.product

import com.galtedor.domain.interactor.CoroutineInteractor
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.product.ProductType

/**
 * The user's products still in creation (not in any order), grouped by product type.
 */
interface ProductsByTypeInteractor :
    CoroutineInteractor<Map<ProductType, List<BaseProduct>>, ProductsByTypeInteractor.ProductsByTypeParams> {

    /**
     * limit is passed to the repository as the maximum age; null reads all products.
     */
    class ProductsByTypeParams(val userId: Long, val limit: Int?)
}

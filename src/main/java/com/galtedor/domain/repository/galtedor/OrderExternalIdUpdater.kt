/*
 * Listens for product additions and copies each product's external id onto the local order that
 * holds that product. The lookup and the write both run on the given dispatcher, which is
 * Dispatchers.IO unless another is passed.
 */
package com.galtedor.domain.repository.galtedor

import com.galtedor.domain.model.product.ProductType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OrderExternalIdUpdater(
    private val localProductsRepository: LocalProductsRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : OrderRepository.ProductAddListener {

    override suspend fun onProductAdded(id: Long, type: ProductType, externalId: String) {
        withContext(dispatcher) {
            // When no order is found, nothing is written.
            localProductsRepository.getOrderByProduct(id, type)?.let { order ->
                localProductsRepository.setOrderExternalId(order, externalId)
            }
        }
    }
}

/*
 * Loads a user's in-progress albums and single prints, keyed by product type. Albums and single
 * prints (each capped by params.limit and sorted by lastEdited) are fetched concurrently with the
 * user's orders in one coroutine scope. Products whose id and type appear in any order item are
 * dropped.
 */
package com.galtedor.domain.interactor.product

import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.productType
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class LoadProductInCreationProgressInteractorImpl(private val productsRepository: LocalProductsRepository):
    ProductsByTypeInteractor {

    override suspend fun run(params: ProductsByTypeInteractor.ProductsByTypeParams): Map<ProductType, List<BaseProduct>> {
        return coroutineScope {
            val albums = async {
                val albumBasicInfo =
                    productsRepository.getAlbumsInProgress(params.userId, params.limit)
                albumBasicInfo.sortedWith(AlbumLastEditedComparator())
            }
            val singlePrints = async {
                val basicInfos =
                    productsRepository.getSinglePrintsInProgress(params.userId, params.limit)
                basicInfos.sortedWith(SinglePrintLastEditedComparator())
            }
            val orders = async {
                productsRepository.getOrders(params.userId)
            }

            // Products that already belong to an order are no longer "in creation"
            val ordersResult = orders.await()
            // Matching the (id, type) pair rather than the id alone means an order item (7, ALBUM)
            // drops album 7 but keeps single print 7.
            val mapOf = ordersResult.flatMap { it.orderItems }.map { Pair(it.productId, it.productType) }.toSet()
            // The limit is applied by the repository before this filter, so fewer than
            // params.limit items may remain.
            val albumsResult= albums.await().filter { !mapOf.contains(Pair(it.id, it.productType)) }
            val singlePrintsResult= singlePrints.await().filter { !mapOf.contains(Pair(it.id, it.productType)) }
            mapOf(
                ProductType.ALBUM to albumsResult,
                ProductType.SINGLE_PRINT to singlePrintsResult
            )
        }
    }
}

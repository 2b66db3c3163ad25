/*
 * Applies the order service flag by passing the order id and flag to the local products
 * repository's setAlbumFavorite, run on the IO dispatcher so the suspending caller's thread is not
 * blocked.
 */
package com.galtedor.domain.interactor.checkout

import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateLadiesPrintOptionForOrderInteractorImpl(private val productRepository: LocalProductsRepository) : UpdateLadiesPrintOptionForOrderInteractor {
    override suspend fun run(params: UpdateLadiesPrintOptionForOrderInteractor.Params) {
        withContext(Dispatchers.IO) {
            productRepository.setAlbumFavorite(params.orderId, params.serviceEnabled)
        }
    }
}

/*
 * Loads a gift card by id on the IO dispatcher and pairs it with the repository's validity check.
 */
package com.galtedor.domain.interactor.product.giftcard

import com.galtedor.domain.model.product.GiftCard
import com.galtedor.domain.repository.galtedor.OrderRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadGiftCardInteractorImpl(
    private val repository: OrderRepository,
): LoadGiftCardInteractor {
    override suspend fun run(params: LoadGiftCardInteractor.LoadGiftCardParams): Pair<GiftCard, Boolean> {
       return withContext(Dispatchers.IO) {
            val card = repository.getGiftCard(params.id)
            // checkValid needs the loaded card, so it runs second.
            card to repository.checkValid(card)
        }
    }
}

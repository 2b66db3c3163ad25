package com.galtedor.domain.interactor.product.giftcard

import com.galtedor.domain.interactor.CoroutineInteractor
import com.galtedor.domain.model.product.GiftCard

/**
 * Loads a stored gift card by its id, with whether it is still valid.
 */
interface LoadGiftCardInteractor : CoroutineInteractor<Pair<GiftCard, Boolean>, LoadGiftCardInteractor.LoadGiftCardParams> {

    class LoadGiftCardParams(val id: Long)
}

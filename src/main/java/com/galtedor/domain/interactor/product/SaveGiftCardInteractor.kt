package com.galtedor.domain.interactor.product

import com.galtedor.domain.interactor.CoroutineInteractor
import com.galtedor.domain.model.product.GiftCard

/**
 * Stores a gift card and resolves to the stored card, with its id.
 */
interface SaveGiftCardInteractor : CoroutineInteractor<GiftCard, SaveGiftCardInteractor.SaveGiftCardParams> {

    class SaveGiftCardParams(val giftCard: GiftCard)
}

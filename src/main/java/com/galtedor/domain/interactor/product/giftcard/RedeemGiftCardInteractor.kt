package com.galtedor.domain.interactor.product.giftcard

import com.galtedor.domain.interactor.CoroutineInteractor

/**
 * Redeems a gift card, given by its code, for the signed-in user. Finishes without a value; a
 * refused code fails with the API exception that tells why.
 */
interface RedeemGiftCardInteractor : CoroutineInteractor<Unit, RedeemGiftCardInteractor.Params> {

    class Params(val giftCardCode: String)
}

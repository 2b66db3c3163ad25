package com.galtedor.domain.interactor.product.giftcard

import com.galtedor.domain.model.product.giftcardsettings.GiftCardSettings
import io.reactivex.Observable

/**
 * Emits the gift card settings (currency, amount steps and limits), again whenever they change.
 */
interface GiftCardSettingsUseCase {

    fun execute(params: Params): Observable<GiftCardSettings>

    class Params
}

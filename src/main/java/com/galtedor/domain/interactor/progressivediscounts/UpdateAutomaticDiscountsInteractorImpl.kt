/*
 * Redeems a coupon for the signed-in user on the IO dispatcher. It passes the account session and
 * the current language and currency codes to the coupon repository.
 */
package com.galtedor.domain.interactor.progressivediscounts

import com.galtedor.account.Account
import com.galtedor.domain.repository.galtedor.CouponRepository
import com.galtedor.domain.settings.UserSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateAutomaticDiscountsInteractorImpl (
    private val discountsProgramRepository: CouponRepository,
    private val account: Account,
    private val settings: UserSettings
) : UpdateAutomaticDiscountsInteractor {
    override suspend fun run(params: Unit) {
        withContext(Dispatchers.IO) {
            // Both the user and its session must be set. Otherwise a NullPointerException is
            // thrown inside the IO context and reaches the caller of run.
            discountsProgramRepository.redeemCoupon(
                account.user!!.session!!,
                settings.language.languageCode,
                settings.currency.currencyCode
            )
        }
    }
}

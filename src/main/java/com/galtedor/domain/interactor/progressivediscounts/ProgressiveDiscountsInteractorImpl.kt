/*
 * Streams coupon details directly from the repository's observeCoupons flow. Params carries
 * nothing and is ignored, and this code adds no threading, mapping or error handling.
 */
package com.galtedor.domain.interactor.progressivediscounts

import com.galtedor.domain.model.referralprogram.CouponDetails
import com.galtedor.domain.repository.galtedor.CouponRepository
import kotlinx.coroutines.flow.Flow

class ProgressiveDiscountsInteractorImpl (
    private val discountsProgramRepository: CouponRepository
) : ProgressiveDiscountsInteractor {

    override fun execute(params: ProgressiveDiscountsInteractor.Params): Flow<List<CouponDetails>> {
        return discountsProgramRepository.observeCoupons()
    }
}

/*
 * Declares a flow interactor that emits lists of coupon details and takes an empty Params class.
 */
package com.galtedor.domain.interactor.progressivediscounts

import com.galtedor.domain.interactor.FlowInteractor
import com.galtedor.domain.model.referralprogram.CouponDetails

interface ProgressiveDiscountsInteractor: FlowInteractor<List<CouponDetails>, ProgressiveDiscountsInteractor.Params> {
    class Params(
    )
}

/*
 * Holds checkout state for the current account and fills it in on creation: one coroutine reloads
 * the order, re-checks any coupon code saved on it, then reloads referral program info. Each
 * loader returns its interactor's result and, on success, stores the value in a public property,
 * so the UI reads order, couponDetails and referralProgramInfo once they load. All three calls
 * need userSession.user to be set.
 */
package com.galtedor.ui.screens.home.checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galtedor.domain.interactor.cart.OrderByIdInteractor
import com.galtedor.domain.interactor.cart.OrderByIdInteractor.OrderByIdParams
import com.galtedor.domain.interactor.referralprogram.CheckCouponInteractor
import com.galtedor.domain.interactor.referralprogram.CheckCouponInteractor.CouponParams
import com.galtedor.domain.interactor.referralprogram.UpdateReferralProgramInteractor
import com.galtedor.domain.interactor.referralprogram.UpdateReferralProgramInteractor.UpdateReferralProgramParams
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.referralprogram.CouponDetails
import com.galtedor.domain.model.referralprogram.ReferralProgramInfo
import com.galtedor.account.Account
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.math.BigDecimal

class CheckoutViewModel : ViewModel(), KoinComponent {

    private val userSession: Account by inject()

    private val couponInteractor: CheckCouponInteractor by inject()
    private val cartInteractor: OrderByIdInteractor by inject()
    private val referralProgramInteractor: UpdateReferralProgramInteractor by inject()

    var order: Order? = null
    var discountAmount: BigDecimal = BigDecimal.ZERO
    var productOptions: ProductOptions? = null
    var couponDetails: CouponDetails? = null
    var referralProgramInfo: ReferralProgramInfo? = null

    init {
        viewModelScope.launch {
            getReloadedOrder()
            // Runs after the reload so it reads the fresh order; if loading failed, order stays
            // null and no coupon is checked. A blank code is also skipped.
            order?.couponCode?.takeIf { it.isNotBlank() }?.let {
                // A failed check leaves couponDetails null instead of throwing.
                couponDetails = applyCoupon(it).getOrNull()
            }
            getReloadedReferralProgram()
        }
    }

    /**
     * Returns the check result without storing it, so callers choose whether to keep it.
     */
    suspend fun applyCoupon(coupon: String) = couponInteractor.runAsResultUsingContext(
        CouponParams(userSession.user!!, coupon)
    )

    suspend fun getReloadedOrder() = cartInteractor
        .runAsResultUsingContext(OrderByIdParams(userSession.user!!.id!!))
        .onSuccess { order = it }

    suspend fun getReloadedReferralProgram() = referralProgramInteractor
        .runAsResultUsingContext(UpdateReferralProgramParams(userSession.user!!))
        .onSuccess { referralProgramInfo = it }
}

/*
 * Declares the screen updates the presenter pushes to DiscountFragment: copy confirmation, code
 * and balance, referral sharing and the guest banner.
 */
package com.galtedor.ui.screens.home.account.discounts

import com.galtedor.domain.model.referralprogram.ReferralProgramInfo
import com.galtedor.ui.screens.base.BaseView
import java.math.BigDecimal

interface DiscountView : BaseView {
    fun showCopiedCode()
    fun showBalance(discountCode: String?, totalBalance: BigDecimal?, totalBalanceCurrency: String?)
    fun shareReferral(referralInfo: ReferralProgramInfo?)
    fun showEarnCreditBanner()
}

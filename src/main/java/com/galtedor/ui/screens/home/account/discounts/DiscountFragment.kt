/*
 * Shows the referral discount screen as a passive view: button taps go to the presenter, and the
 * presenter pushes code, balance, copy confirmation, sharing and the guest banner back through
 * DiscountView. The presenter gets its account, interactors and the host activity as router in
 * createPresenter. After the first layout, the scroll content is measured to decide whether
 * information is shown.
 */
package com.galtedor.ui.screens.home.account.discounts

import android.os.Bundle
import android.view.View
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import com.galtedor.R
import com.galtedor.binding.ProductEditorBinding
import com.galtedor.account.Account
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.domain.interactor.referralprogram.ObserveReferralProgramInteractor
import com.galtedor.domain.interactor.referralprogram.UpdateReferralProgramInteractor
import com.galtedor.domain.model.referralprogram.ReferralProgramInfo
import com.galtedor.app.price.PriceFormatter
import com.galtedor.ui.screens.base.ViewBindingScreenFragment
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.ReferralShareHelper
import com.xmartlabs.swissknife.core.extensions.gone
import com.xmartlabs.swissknife.core.extensions.visible
import org.koin.android.ext.android.get
import java.math.BigDecimal

class DiscountFragment :
    ViewBindingScreenFragment<ProductEditorBinding, DiscountView, Any, DiscountPresenter>(), DiscountView {
    override val isDisplayHomeAsUp: Boolean? = true

    override val analyticsEvent: ScreenAnalyticEvent? = ScreenAnalyticEvent.FREE_ORDERS

    private fun bindActionButton() {
        binding.btnSupport.apply {
            setOnClickListener { presenter.onActionClick() }
        }
    }

    private fun bindCopyButton() {
        binding.headerLayout.apply {
            // Reads the code from the label at tap time, so it copies whatever showBalance last
            // set there.
            leftIcon.setOnClickListener {
                val discountCode = label.text.toString()
                presenter.copyToClipboard(discountCode)
            }
        }
    }

    // Shows the title only when the content does not fit into the scroll view
    private fun updateTitleVisibility() {
        // Needs real view sizes, so it runs from doOnLayout; before layout nestedScroll's width
        // and height are zero.
        with(binding) {
            // Measure the views to get their heights
            nestedScroll.measure(
                View.MeasureSpec.makeMeasureSpec(nestedScroll.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(nestedScroll.height, View.MeasureSpec.EXACTLY)
            )
            // UNSPECIFIED lets the content report its full natural height instead of being limited
            // to the viewport.
            layoutScrollView.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )

            // Padding is not room for content; e.g. a height of 800 with 16 top and 16 bottom
            // padding leaves 768, so content measuring 900 shows information and content measuring
            // 700 hides it.
            val scrollViewHeight = nestedScroll.measuredHeight -
                    nestedScroll.paddingTop - nestedScroll.paddingBottom

            information.isVisible = scrollViewHeight < layoutScrollView.measuredHeight
        }
    }

    override fun getUi(): DiscountFragment = this

    override fun createPresenter(): DiscountPresenter {
        val galtedorAccount: Account = get()
        val updateInteractor: UpdateReferralProgramInteractor = get()
        val trackInteractor: ObserveReferralProgramInteractor = get()
        // The host activity must implement HomeRouter, otherwise this cast throws
        // ClassCastException.
        return DiscountFragmentPresenter(
            galtedorAccount,
            updateInteractor,
            trackInteractor,
            activity as HomeRouter,
        )
    }

    /**
     * Hiding leftIcon removes the copy trigger bound in bindCopyButton while the label shows the
     * confirmation text.
     */
    override fun showCopiedCode() {
        binding.headerLayout.apply {
            label.text = getString(R.string.referrals_copied_code)
            leftIcon.gone()
            rightIcon.visible()
        }
    }

    override fun showBalance(
        discountCode: String?,
        totalBalance: BigDecimal?,
        totalBalanceCurrency: String?,
    ) {
        binding.headerLayout.label.text = discountCode

        // The amount is cleared unless both balance and currency are known; e.g. a balance of
        // 12.50 with a null currency shows no amount.
        binding.amount.text =
            if (totalBalance == null || totalBalanceCurrency == null) {
                null
            } else {
                PriceFormatter.formatPrice(
                    price = totalBalance,
                    currencyCode = totalBalanceCurrency
                )
            }
    }

    override fun shareReferral(referralInfo: ReferralProgramInfo?) {
        val context = requireContext()
        ReferralShareHelper.share(
            context = context,
            referralInfo = referralInfo,
        )
    }

    /**
     * The presenter calls this only for guest accounts; the code header with its copy icon, the
     * cost and the amount are all hidden.
     */
    override fun showEarnCreditBanner() {
        binding.bottomActionView.apply {
            firstText.text = getString(R.string.discounts_earn_your_credit)
            secondText.text = getString(R.string.discount_save_your_jobs)
            root.setBackgroundResource(R.drawable.bg_discounts_top)
        }

        binding.btnSupport.setText(getString(R.string.discounts_signUp_and_earnCredits))

        binding.headerLayout.root.gone()
        binding.cost.gone()
        binding.amount.gone()
    }

    override fun createBinding(): ProductEditorBinding = ProductEditorBinding.inflate(layoutInflater)

    /**
     * The presenter's isGuest navigates up through the router and returns that call's result.
     */
    override fun onHomeAsUpClicked(): Boolean = presenter.isGuest()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindCopyButton()
        bindActionButton()

        view.doOnLayout { updateTitleVisibility() }
    }
}

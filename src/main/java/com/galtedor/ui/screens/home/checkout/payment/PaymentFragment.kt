/*
 * Shows the checkout payment-method list in a RecyclerView and acts as the PaymentView for a
 * PaymentFragmentPresenter, which is built from the navigation's order details and Koin-provided
 * dependencies. Row clicks go to presenter.onPaymentSystemSelected. The presenter answers through
 * the view methods: it pushes the list and prices, shows the failure dialog, or asks the fragment
 * to start a PayPal one-time payment or a Tap SDK session. The adapter lives as long as the
 * fragment instance, and each new view attaches it again.
 */
package com.galtedor.ui.screens.home.checkout.payment

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.App
import com.galtedor.R
import com.galtedor.binding.RecyclerListBinding
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.ui.model.order.toDomain
import com.galtedor.ui.screens.base.BackPressHandler
import com.galtedor.ui.screens.base.ViewBindingScreenFragment
import com.galtedor.ui.screens.dialog.ConfirmationDialog
import com.galtedor.ui.screens.home.HomeRouter
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.PayPal
import com.braintreepayments.api.exceptions.InvalidArgumentException
import com.braintreepayments.api.models.PayPalRequest
import com.syrabex.android.mvp.ViewStateStorage
import company.tap.gosellapi.open.controllers.SDKSession
import company.tap.gosellapi.open.controllers.ThemeObject
import org.koin.android.ext.android.get
import java.math.BigDecimal

class PaymentFragment : ViewBindingScreenFragment<RecyclerListBinding, PaymentView, PaymentPresenter.PaymentState, PaymentPresenter>(),
    PaymentView, BackPressHandler {

    override val analyticsEvent: ScreenAnalyticEvent = ScreenAnalyticEvent.PAYMENT_METHOD

    @StringRes
    override val titleRes: Int = R.string.payment_toolbar_title

    override val isDisplayHomeAsUp: Boolean? = true

    private val args: PaymentFragmentArgs by navArgs()

    /**
     * Created lazily on first use, so the currency code is read only once per fragment instance; a
     * later change to the app's currency is not seen by this adapter.
     */
    private val paymentSystemsAdapter by lazy {
        PaymentMethodAdapter(
            App.instance.appSettings.currency.currencyCode
        )
    }

    override fun onDestroyView() {
        // Detaching the long-lived adapter before super lets the destroyed RecyclerView and the
        // adapter stop referencing each other.
        binding.list.adapter = null
        super.onDestroyView()
    }

    override fun handleBackPress(): Boolean {
        // The presenter alone decides the back-press result; the fragment adds no logic of its
        // own.
        return presenter.canGoBack()
    }

    override fun getUi(): PaymentView = this

    override fun createPresenter(): PaymentPresenter = PaymentFragmentPresenter(
        cartDetails = args.orderDetails.toDomain(),
        galtedorAccount = get(),
        applicationSettings = get(),
        paymentManager = get(),
        submitCartToServerInteractor = get(),
        cartPaidSuccessfullyInteractor = get(),
        rxCache = get(),
        updateOrderStatusInteractor = get(),
        router = activity as HomeRouter
    )

    override fun createMvpFactory(): ViewStateStorage<PaymentPresenter.PaymentState> {
        return PaymentStateFactory()
    }

    override fun createBinding(): RecyclerListBinding {
        // Passing no parent means layout params from a container are not applied during inflation.
        return RecyclerListBinding.inflate(layoutInflater, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is wired again on every view creation because onDestroyView detached the
        // adapter.
        setupPaymentMethodsList()
    }

    override fun showPaymentSystems(paymentSystems: List<UiPaymentSystem>) {
        paymentSystemsAdapter.submitList(paymentSystems)
    }

    override fun showPrices(codPrice: BigDecimal, vatValue: Float, vatPrice: BigDecimal) {
        paymentSystemsAdapter.apply {
            cashOnDeliveryPrice = codPrice
            this.vatValue = vatValue
            this.vatPrice = vatPrice
        }
    }

    override fun showPaymentFailedError() {
        // The dialog's only button just dismisses it; nothing is retried or navigated from here.
        ConfirmationDialog(requireContext(), true) {
            setMessageText(getString(R.string.payment_failed_popup_message))
            setButtonText(getString(R.string.payment_failed_popup_button_text))
            setOnButtonClick {
                dismiss()
            }
        }
    }

    /**
     * An InvalidArgumentException from BraintreeFragment.newInstance reaches the caller. The
     * listener is attached before PayPal.requestOneTimePayment is called with the fragment.
     */
    @Throws(InvalidArgumentException::class)
    override fun launchPayPal(request: PayPalRequest, paymentToken: String, listener: com.braintreepayments.api.interfaces.BraintreeListener) {
        // The hosting activity must be an AppCompatActivity. paymentToken is passed to
        // BraintreeFragment.newInstance as its authorization string.
        val braintreeFragment = BraintreeFragment.newInstance(activity as AppCompatActivity, paymentToken).apply {
            addListener(listener)
        }

        PayPal.requestOneTimePayment(braintreeFragment, request)
    }

    override fun startSdk(sdkSession: SDKSession) {
        // The shared ThemeObject is set up from this context before the session is started.
        val themeObject = ThemeObject.getInstance()
        themeObject.setupAppTheme(requireContext())

        // activity is passed on as it is, so it can be null if the fragment is not attached.
        sdkSession.start(activity)
    }

    private fun setupPaymentMethodsList(): RecyclerView = with(binding) {
        // Only the clicked item is forwarded; the second lambda argument is ignored.
        paymentSystemsAdapter.itemClickAction = { item, _ ->
            presenter.onPaymentSystemSelected(item)
        }
        list.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(false)
            adapter = paymentSystemsAdapter
        }
    }
}

/*
 * Builds Braintree PayPal requests and goSell Tap charge sessions for an order, and runs an
 * asynchronous check of the cart order's payment after payment errors. Each new instance
 * initializes the goSell SDK and marks a check as pending. release stamps a payment-initialization
 * once-event and reset clears it. onPaymentError reads that stamp to decide whether a failure
 * follows a recent payment closely enough to warrant the check, and the volatile flags keep one
 * check running at a time.
 */
package com.galtedor.ui.screens.home.checkout.payment

import android.annotation.SuppressLint
import android.content.Context
import com.galtedor.account.Account
import com.galtedor.core.log.LogManager
import com.galtedor.data.rest.galtedor.model.cart.preparecart.PaymentSupportedCurrencies
import com.galtedor.device.utils.OnceEvents
import com.galtedor.domain.config.ApplicationConfig
import com.galtedor.domain.interactor.cart.CheckOrderPaymentInteractor
import com.galtedor.domain.model.order.Order
import com.braintreepayments.api.models.PayPalRequest
import com.braintreepayments.api.models.PaymentMethodNonce
import company.tap.gosellapi.GoSellSDK
import company.tap.gosellapi.internal.api.models.Charge
import company.tap.gosellapi.internal.api.models.PhoneNumber
import company.tap.gosellapi.open.controllers.SDKSession
import company.tap.gosellapi.open.delegate.SessionDelegate
import company.tap.gosellapi.open.enums.TransactionMode
import company.tap.gosellapi.open.models.Customer
import company.tap.gosellapi.open.models.Reference
import company.tap.gosellapi.open.models.TapCurrency
import java.util.Date

class PaymentManagerImpl(
    context: Context,
    tapPaymentConfig: ApplicationConfig.TapPayment,
    private val galtedorAccount: Account,
    private val updateCartOrderIfNeededInteractor: CheckOrderPaymentInteractor
) : PaymentProcessor {
    /**
     * Set under the lock in onPaymentError and cleared from the io thread when the check succeeds
     * or fails.
     */
    @Volatile
    private var checkRunning: Boolean = false
    /**
     * Starts true for every instance and is cleared only by a successful check, so after a failed
     * check the next payment error retries even without a recent initialization.
     */
    @Volatile
    private var checkPending: Boolean
    private val logger = LogManager.instance.TagLogger("PaymentManagerImpl")

    init {
        GoSellSDK.init(context, tapPaymentConfig.key, tapPaymentConfig.packageId)

        // Run check for payment event when SDK is initialized
        checkPending = true
    }

    private fun createSession(order: Order, mode: TransactionMode, delegate: SessionDelegate): SDKSession {
        val session = SDKSession()
        val shippingAddress = order.shippingAddress
        val phoneNumber = shippingAddress?.phoneNumber
        // The customer gets a phone only when the address has a non-blank number and calling-code
        // info; missing name and email fields become empty strings.
        val taxPhoneNumber = if (phoneNumber.isNullOrBlank()) null else shippingAddress?.phoneNumberInfo?.let {
            PhoneNumber(it.callingCode, phoneNumber)
        }
        val customer = Customer.CustomerBuilder(null)
            .email(shippingAddress?.email ?: "")
            .firstName(shippingAddress?.firstName ?: "")
            .lastName(shippingAddress?.lastName ?: "")
            .phone(taxPhoneNumber)
            .build()

        // listen to the session events
        session.addSessionDelegate(delegate)

        // instantiate the payment data source
        session.instantiatePaymentDataSource()

        // set transaction currency
        val supportedTapCurrenciesCodes = PaymentSupportedCurrencies.tapSupportedValues().map { it.code }
        // Charges in the order's own currency when goSell supports it, otherwise in USD; for
        // example, an order in a currency absent from tapSupportedValues is charged its priceUSD
        // in "USD".
        val (amount, currency) = if (supportedTapCurrenciesCodes.contains(order.currencyCode)) {
            Pair(order.price, order.currencyCode)
        } else {
            Pair(order.priceUSD, "USD")
        }
        session.setTransactionCurrency(TapCurrency(currency!!))

        // set transaction amount
        session.setAmount(amount)

        // Order referential number
        session.setPaymentReference(Reference(null, null, null, null, null,
            order.externalId))

        // set transaction mode
        session.setTransactionMode(mode)

        // set customer object
        session.setCustomer(customer)

        // Set a description value which will be passed to the payment with the actual order description
        val description = getChargeDescription(order)
        session.setPaymentDescription(description)

        // require 3D Secure
        session.isRequires3DSecure(true)

        // disable saving card
        session.isUserAllowedToSaveCard(false)
        return session
    }

    private fun getLastInitializedDate(): Date? {
        return OnceEvents.INITIALIZE_PAYMENT.lastDone()
    }

    override fun getChargeDescription(order: Order): String {
        return "Exampleshop Order ${order.externalId}"
    }

    override fun reset() {
        OnceEvents.INITIALIZE_PAYMENT.clearDone()
    }

    override fun createPayPalRequest(order: Order, callback: PaymentCallback<PaymentMethodNonce>): Pair<PayPalRequest, com.braintreepayments.api.interfaces.BraintreeListener> {
        // currency, "authorize" intent and display name
        val payPalRequest = PayPalRequest(order.priceUSD.toString()).apply {
            // PayPal is always requested in US dollars from priceUSD, whatever the order currency,
            // unlike the Tap session.
            currencyCode(PaymentSupportedCurrencies.US_DOLLAR.code)
            intent("authorize")
            displayName(getChargeDescription(order))
        }

        val listener = PaymentCallbacks.createBraintreeCallback(callback)
        // onStart fires as soon as the request is built, before the caller uses the returned pair.
        callback.onStart()
        return Pair(payPalRequest, listener)
    }

    override fun startTapCharge(order: Order, callback: PaymentCallback<Charge>): SDKSession {
        val delegate = PaymentCallbacks.createTapSessionDelegate(callback)
        // Tap charges always run in PURCHASE mode, and their events arrive through the delegate
        // built above.
        return createSession(order, TransactionMode.PURCHASE, delegate)
    }

    @SuppressLint("CheckResult")
    @Synchronized
    override fun onPaymentError() {
        // a payment initialization counts as recent for 4 minutes
        val recentUntil = getLastInitializedDate()?.let { Date(it.time + 240000) }
        // For example, if release ran three minutes ago the check may run; after five minutes, or
        // with no recorded date, only checkPending can allow it.
        val initializedRecently = recentUntil != null && Date() < recentUntil
        // Because the method is synchronized, this test-and-set cannot let two concurrent errors
        // both start a check.
        if (!checkRunning && (checkPending || initializedRecently)) {
            checkRunning = true
            // The check runs on the io scheduler and the subscription result is ignored, so this
            // method returns before the check finishes.
            updateCartOrderIfNeededInteractor.execute(CheckOrderPaymentInteractor.OrderPaymentCheckParams(galtedorAccount.user))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                // clears the running flag on success and on error
                .doOnEvent { _, _ -> checkRunning = false }
                .subscribe({
                    checkPending = false
                }, {
                    // checkPending is left unchanged here, so a pending check is retried on the
                    // next payment error.
                    logger.warning("Payment check failed")
                })
        }
    }

    override fun release() {
        // Stamps the INITIALIZE_PAYMENT event that getLastInitializedDate reads back; reset clears
        // this stamp.
        OnceEvents.INITIALIZE_PAYMENT.markDone()
    }
}

/*
 * Loads and shows the account's referral code and credit balance, and handles copy, share and
 * sign-up actions for DiscountFragment. start launches two tasks with the account's user:
 * trackTask observes referral info on the main thread and feeds onReferralLoaded, which stores it
 * in referralInfo and refreshes the view, while referralTask runs the update interactor and
 * discards its result. stop ends both tasks. referralInfo is the shared state read by updateView
 * and by sharing.
 */
package com.galtedor.ui.screens.home.account.discounts

import android.content.ClipData
import android.content.ClipboardManager
import com.galtedor.App
import com.galtedor.R
import com.galtedor.core.utils.Optional
import com.galtedor.account.Account
import com.galtedor.domain.interactor.referralprogram.ObserveReferralProgramInteractor
import com.galtedor.domain.interactor.referralprogram.UpdateReferralProgramInteractor
import com.galtedor.domain.model.referralprogram.ReferralProgramInfo
import com.galtedor.domain.model.user.User
import com.galtedor.domain.model.user.isGuest
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.cart.NavigationSignUpMode
import com.galtedor.ui.utils.tasks.CoroutineTask
import com.galtedor.ui.utils.tasks.ObservableTask
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.LazyThreadSafetyMode
import org.koin.core.component.inject

class DiscountFragmentPresenter(
    private val galtedorAccount: Account,
    private val updateReferralProgramInteractor: UpdateReferralProgramInteractor,
    private val trackReferralProgramInteractor: ObserveReferralProgramInteractor,
    router: HomeRouter,
) : BaseMvpPresenter<DiscountView, Any, HomeRouter>(router), DiscountPresenter {

    private val logger = App.instance.logger.get("DiscountFragmentPresenter")
    /**
     * Injected lazily with synchronized initialisation, so it is resolved on the first copy.
     */
    private val clipboardManager: ClipboardManager by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    private val referralTask = createUpdateTask()
    private val trackTask: ObservableTask<Optional<ReferralProgramInfo>, User> = createTrackTask()

    private var referralInfo: ReferralProgramInfo? = null

    /**
     * onSuccess unwraps the Optional and passes null when it is empty, so the view clears the code
     * and balance.
     */
    private fun createTrackTask() = ObservableTask<Optional<ReferralProgramInfo>, User>(
        "_trackReferralProgram",
        null,
        creator = { user ->
            trackReferralProgramInteractor.execute(ObserveReferralProgramInteractor.ObserveReferralProgramParams(user))
                .observeOn(AndroidSchedulers.mainThread())
        },
        onSuccess = { this.onReferralLoaded(if (it.isPresent) it.get() else null, null) },
        onError = {
            logger.error(it, "Failed to track referral program")
            this.onReferralLoaded(null, it)
        }
    )

    /**
     * The result is discarded and only errors are logged; the screen shows just what trackTask
     * delivers.
     */
    private fun createUpdateTask() =
        CoroutineTask<ReferralProgramInfo, User>(
            creator = { user ->
                updateReferralProgramInteractor.run(UpdateReferralProgramInteractor.UpdateReferralProgramParams(user))
            },
            resultHandler = {},
            errorHandler = { logger.error(it, "Failed to load referral program") }
        )

    /**
     * On error the last good referralInfo is kept but the view is still refreshed, so a failure
     * after a successful load leaves the old code and balance shown.
     */
    private fun onReferralLoaded(info: ReferralProgramInfo?, e: Throwable?) {
        if (e == null) {
            referralInfo = info
        }

        updateView()
    }

    private fun updateView() {
        // Results can arrive while no UI is attached; in that case the update is skipped.
        if (hasUi()) {
            requireUi().showBalance(
                discountCode = referralInfo?.inviteCouponCode,
                totalBalance = referralInfo?.creditBalance,
                totalBalanceCurrency = referralInfo?.creditCurrencyCode,
            )
        }
    }

    override fun copyToClipboard(textToCopy: String) {
        val context = App.instance.applicationContext

        val clip = ClipData.newPlainText(
            context.getString(R.string.referrals_credit_title),
            textToCopy
        )
        clipboardManager.setPrimaryClip(clip)

        // Unlike updateView, this does not check hasUi before calling the UI.
        requireUi().showCopiedCode()
    }

    override fun onActionClick(): Unit? {
        navigateToSignUpOrRefer()
        return Unit
    }

    fun navigateToSignUpOrRefer() {
        if (galtedorAccount.isGuest()) {
            router.navigateUsingNavController(
                directions = DiscountNavigation.getSignUpDirections(
                    navigationMode = NavigationSignUpMode.FROM_DISCOUNT_SCREEN
                )
            )
        } else {
            // Shares the current referralInfo, which stays null until trackTask has delivered a
            // value.
            requireUi().shareReferral(referralInfo)
        }
    }

    override fun isGuest(): Boolean = router.navigateUp()

    override fun start() {
        super.start()

        // Both tasks need a non-null user; a null user throws NullPointerException here.
        trackTask.start(galtedorAccount.user!!)
        referralTask.start(galtedorAccount.user!!)

        if (galtedorAccount.isGuest()) {
            requireUi().showEarnCreditBanner()
        }
    }

    override fun stop() {
        super.stop()

        // Both tasks end with the presenter's stop, mirroring the order they were started in.
        trackTask.stop()
        referralTask.cancel()
    }
}

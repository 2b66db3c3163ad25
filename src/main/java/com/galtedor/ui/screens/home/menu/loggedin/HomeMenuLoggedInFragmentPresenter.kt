/*
 * Drives the signed-in home menu. On start it watches the account user's referral program info,
 * shows the user's name and sets backdoor visibility from config. Each watch result goes through
 * handleReferralProgramResult: present info is shown and cached, while an empty result or an error
 * starts a one-off update coroutine. stop disposes the watch and cancels the update, and
 * onShareClicked reads the cached info.
 */
package com.galtedor.ui.screens.home.menu.loggedin

import com.galtedor.App
import com.galtedor.Config
import com.galtedor.GlobalNavDirections
import com.galtedor.core.utils.Optional
import com.galtedor.account.Account
import com.galtedor.domain.interactor.order.CountOrdersInteractor
import com.galtedor.domain.interactor.order.GetOrdersInteractor
import com.galtedor.domain.interactor.product.ProductListInteractor
import com.galtedor.domain.interactor.referralprogram.ObserveReferralProgramInteractor
import com.galtedor.domain.interactor.referralprogram.UpdateReferralProgramInteractor
import com.galtedor.domain.model.referralprogram.ReferralProgramInfo
import com.galtedor.domain.model.user.User
import com.galtedor.domain.model.user.fullName
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.menu.HomeMenuContentFragmentPresenter
import com.galtedor.ui.utils.tasks.CoroutineTask
import com.galtedor.ui.utils.tasks.ObservableTask
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Home menu presenter for a signed-in account; it needs galtedorAccount.user to be non-null while
 * running, because both tasks are started with user!!.
 */
class HomeMenuLoggedInFragmentPresenter(
    loadNumberOfOrdersInteractor: CountOrdersInteractor,
    loadProductsInteractor: ProductListInteractor,
    loadAllOrdersInteractor: GetOrdersInteractor,
    private val galtedorAccount: Account,
    private val updateReferralProgramInteractor: UpdateReferralProgramInteractor,
    private val trackReferralProgramInteractor: ObserveReferralProgramInteractor,
    router: HomeRouter
) : HomeMenuContentFragmentPresenter<HomeMenuLoggedInView, Any, HomeRouter>(
    loadNumberOfOrdersInteractor,
    loadProductsInteractor,
    loadAllOrdersInteractor,
    router
), HomeMenuLoggedInPresenter {

    /**
     * Last info shown to the view; stays null until a tracked value arrives, and is what
     * onShareClicked passes on.
     */
    private var referralProgramInfo: ReferralProgramInfo? = null
    /**
     * Both tasks are built when the presenter is constructed; their lambdas read logger and the
     * interactors only when they run, so logger being declared below them does not matter.
     */
    private val updateReferralProgramTask = createUpdateReferralProgramTask()
    private val trackReferralProgramTask = createTrackReferralProgramTask()
    private val logger = App.instance.logger.get("HomeMenuLoggedInFragmentPresenter")

    private fun createTrackReferralProgramTask() =
        ObservableTask<Optional<ReferralProgramInfo>, User>(
            "_trackReferralProgram",
            null,
            {
                // Results are moved to the main thread so the handlers can touch ui.
                trackReferralProgramInteractor.execute(ObserveReferralProgramInteractor.ObserveReferralProgramParams(it))
                    .observeOn(AndroidSchedulers.mainThread())
            },
            {
                // An empty Optional becomes null, which makes the handler request an update
                // instead of showing anything.
                handleReferralProgramResult(if (it.isPresent) it.get() else null, null)
            },
            {
                logger.error(it, "Failed to track referral program")
                // After an error the handler also requests an update and leaves the view as it
                // was.
                handleReferralProgramResult(null, it)
            }
        )

    private fun createUpdateReferralProgramTask() =
        CoroutineTask<ReferralProgramInfo, User>(
            {
                // The success handler ignores the update's result; failures are only logged.
                updateReferralProgramInteractor.run(UpdateReferralProgramInteractor.UpdateReferralProgramParams(it))
            },
            {},
            {
                logger.error(it, "Failed to load referral program")
            }
        )

    // Without tracked info, a one-off update of the referral program is requested.
    private fun handleReferralProgramResult(
        value: ReferralProgramInfo?,
        error: Throwable?
    ) {
        // Reached both for an empty emission and for a tracking error; user!! throws if the
        // account user is null at that moment.
        if (value == null) {
            updateReferralProgramTask.start(galtedorAccount.user!!)
        }
        if (error == null && value != null) {
            ui.showReferralProgram(value)
            referralProgramInfo = value
        }
    }

    private fun updateUserName() {
        ui.setUserName(galtedorAccount.user?.fullName)
    }

    override fun openReferralProgram() {
        router.navigate(GlobalNavDirections.actionReferralProgram())
    }

    override fun onShareClicked() {
        // Passes null when no tracked info has arrived yet.
        ui.setReferralProgramInfo(referralProgramInfo)
    }

    override fun start() {
        super.start()
        // Throws a NullPointerException if galtedorAccount.user is null here.
        trackReferralProgramTask.start(galtedorAccount.user!!)
        ui.setBackdoorVisible(Config.ANALYTICS_ENABLED)
        updateUserName()
    }

    override fun stop() {
        super.stop()
        // Tears down both tasks that start and the result handler may have begun.
        trackReferralProgramTask.dispose()
        updateReferralProgramTask.cancel()
    }
}

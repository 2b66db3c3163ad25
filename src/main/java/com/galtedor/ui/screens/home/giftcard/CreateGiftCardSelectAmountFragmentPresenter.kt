/*
 * Coordinates amount selection between the view and a view model shared through the hosting gift
 * card fragment's nav graph. On start, two tasks run. One tracks gift card settings on the main
 * thread and applies their steps and currency. The other loads the initial amount from the view
 * model. An initial amount can only be matched against the steps once settings are known. So
 * applyAmount parks it in pendingAmount until settingsApplied is true, and applySettings replays
 * it. Typing an amount cancels the initial load and drops any parked value, so a late initial
 * amount cannot overwrite user input.
 */
package com.galtedor.ui.screens.home.giftcard

import androidx.fragment.app.Fragment
import androidx.navigation.navGraphViewModels
import com.galtedor.CreateGiftCardDirections
import com.galtedor.R
import com.galtedor.data.repository.galtedor.settings.SettingsDataSource
import com.galtedor.domain.interactor.product.giftcard.GiftCardSettingsUseCase
import com.galtedor.domain.model.product.giftcardsettings.GiftCardSettings
import com.galtedor.domain.settings.UserSettings
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.product.create.ProductCreationMode
import com.galtedor.ui.screens.home.product.create.ProductCreationPresenter
import com.galtedor.ui.utils.tasks.CoroutineFlowTask
import com.galtedor.ui.utils.tasks.ObservableTask
import com.galtedor.core.log.Logger
import com.galtedor.core.log.LogManager
import java.math.BigDecimal

class CreateGiftCardSelectAmountFragmentPresenter(
    private val appSettings: UserSettings,
    private val giftCardSettingsUseCase: GiftCardSettingsUseCase,
    appSettingsRepository: SettingsDataSource,
    router: HomeRouter,
) : ProductCreationPresenter<
        CreateGiftCardSelectAmountView,
        Any,
        HomeRouter
        >(
    ProductCreationMode.CREATE,
    appSettingsRepository,
    router
), CreateGiftCardSelectAmountPresenter {

    private val logger: Logger = LogManager.instance.get(TAG)

    private val trackSettingsTask = createTrackSettingsTask()

    private var steps: List<BigDecimal> = emptyList()

    // Becomes true on the first settings emission and never resets. Later emissions refresh the
    // steps but find no pending amount to replay.
    private var settingsApplied = false

    private var pendingAmount: BigDecimal? = null

    private val initialAmountTask = createInitialAmountTask()

    // View model scoped to the nav graph of the hosting gift card fragment
    private val viewModel: CreateGiftCardSelectAmountViewModel by lazy {
        // Resolved lazily on first use. If no CreateGiftCardMainFragment is found, the cast
        // throws.
        val fragment = view.findChild(CreateGiftCardMainFragment::class.java) as Fragment
        fragment.navGraphViewModels<CreateGiftCardSelectAmountViewModel>(R.id.nav_graph).value
    }

    private fun createInitialAmountTask(): CoroutineFlowTask<BigDecimal, Unit> =
        CoroutineFlowTask(
            creator = { viewModel.initialAmount() },
            resultHandler = ::applyAmount,
            errorHandler = { error -> logger.error(error, "Failed to set amount") },
        )

    private fun createTrackSettingsTask(): ObservableTask<GiftCardSettings, Unit> =
        ObservableTask(
            taskName = "${TAG}_trackGiftCardSettings",
            taskTracker = null,
            creator = { giftCardSettingsUseCase.execute(GiftCardSettingsUseCase.Params()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()) },
            onSuccess = ::applySettings,
            onError = { error -> logger.error(error, "Failed to track gift card settings") },
        )

    private fun applySettings(settings: GiftCardSettings) {
        viewModel.setSettings(settings)
        steps = settings.steps
        view.showCurrencyCode(appSettings.currency.currencyCode)
        view.setSteps(steps)
        // The slider snaps to step 0 only when the view model holds no amount yet, so an existing
        // choice is kept across re-emissions.
        if (!viewModel.isAmountSet) {
            view.setSliderProgress(0)
        }
        settingsApplied = true
        pendingAmount?.let { amount ->
            pendingAmount = null
            applyAmount(amount)
        }
    }

    private fun applyAmount(amount: BigDecimal?) {
        if (!settingsApplied) {
            // Held until the first settings arrive, so it can be matched against the steps.
            pendingAmount = amount
            return
        }
        if (amount != null) {
            // BigDecimal equality includes scale. If 10 is a step, an amount of 10 selects it, but
            // 10.00 gives -1 and is shown as a custom amount.
            val index: Int = steps.indexOf(amount)
            if (index != -1) {
                viewModel.selectStep(index)
                view.setSliderProgress(index)
            } else {
                // showAmount reports the amount back through onAmountEdited, which stores it as a
                // custom amount and disables the slider.
                view.showAmount(amount)
            }
        }
    }

    override fun onNextClicked() {
        router.navigate(CreateGiftCardDirections.toSetData())
    }

    override fun onAmountEdited(amount: BigDecimal) {
        // Cancelled first, so a still-loading initial amount cannot replace what the user typed.
        initialAmountTask.cancel()
        pendingAmount = null
        view.setSliderEnabled(false)
        viewModel.setCustomAmount(amount)
    }

    override fun onAmountEditFinished() {
        view.setSliderEnabled(true)
        viewModel.confirmCustomAmount()
    }

    override fun onSliderProgressChanged(progress: Int) {
        // Progress is used directly as the index into the steps list.
        viewModel.selectStep(progress)
    }

    override fun start() {
        super.start()
        // Settings tracking starts first, but the order of results is not guaranteed, which is why
        // applyAmount may defer.
        trackSettingsTask.start(Unit)
        // If the initial amount arrives before any settings, it is held until the steps are known.
        initialAmountTask.start(Unit)
    }

    override fun stop() {
        super.stop()
        trackSettingsTask.stop()
        // Cancelled rather than stopped, as in onAmountEdited, so a late result is not applied
        // after stop.
        initialAmountTask.cancel()
    }

    companion object {

        private const val TAG = "GiftCardAmountFragmentPresenter"

    }
}

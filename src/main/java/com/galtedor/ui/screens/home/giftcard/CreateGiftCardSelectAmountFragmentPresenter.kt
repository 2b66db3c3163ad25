package com.galtedor.ui.screens.home.giftcard

import androidx.fragment.app.Fragment
import androidx.navigation.navGraphViewModels
import com.galtedor.CreateGiftCardDirections
import com.galtedor.R
import com.galtedor.data.repository.galtedor.settings.AppSettingsRepository
import com.galtedor.domain.model.product.giftcardsettings.GiftCardSettings
import com.galtedor.domain.settings.AppSettings
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.product.create.ProductCreationMode
import com.galtedor.ui.screens.home.product.create.ProductCreationPresenter
import com.galtedor.ui.utils.tasks.CoroutineFlowTask
import com.galtedor.ui.utils.tasks.TrackingTask
import com.galtedor.core.log.Log2
import com.galtedor.core.log.LogManager
import usecase.GiftCardSettingsUseCase
import java.math.BigDecimal

class CreateGiftCardSelectAmountFragmentPresenter(
    private val appSettings: AppSettings,
    private val giftCardSettingsUseCase: GiftCardSettingsUseCase,
    appSettingsRepository: AppSettingsRepository,
    router: HomeRouter,
) : ProductCreationPresenter<
        CreateGiftCardSelectAmountView,
        Any,
        HomeRouter
        >(
    mode = ProductCreationMode.CREATE,
    appSettingsRepository = appSettingsRepository,
    router = router
), CreateGiftCardSelectAmountPresenter {

    private val logger: Log2 = LogManager.instance.get(TAG)

    private val trackSettingsTask = createTrackSettingsTask()

    private var steps: List<BigDecimal> = emptyList()

    private val initialAmountTask = createInitialAmountTask()

    // View model scoped to the nav graph of the hosting gift card fragment
    private val viewModel: CreateGiftCardViewModel by lazy {
        val fragment = view.findChild(CreateGiftCardFragment::class.java) as Fragment
        fragment.navGraphViewModels<CreateGiftCardViewModel>(R.id.nav_graph).value
    }

    private fun createInitialAmountTask(): CoroutineFlowTask<BigDecimal, Unit> =
        CoroutineFlowTask(
            suspended = { viewModel.initialAmount() },
            onSuccess = ::applyAmount,
            onError = { error -> logger.error(error, "Failed to set amount") },
        )

    private fun createTrackSettingsTask(): TrackingTask<GiftCardSettings, Unit> =
        TrackingTask(
            tag = "${TAG}_trackGiftCardSettings",
            null,
            mapState = { giftCardSettingsUseCase.execute(GiftCardSettingsUseCase.Params()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()) },
            onSuccess = ::applySettings,
            onError = { error -> logger.error(error, "Failed to track gift card settings") },
        )

    private fun applySettings(settings: GiftCardSettings) {
        viewModel.setSettings(settings)
        steps = settings.steps
        view.showCurrencyCode(appSettings.currency.currencyCode)
        view.setSteps(steps)
        // Settings can be emitted again. The slider is reset to the first step only when no amount
        // has been chosen yet.
        if (!viewModel.isAmountSet) {
            view.setSliderProgress(0)
        }
    }

    private fun applyAmount(amount: BigDecimal?) {
        if (amount != null) {
            // BigDecimal equality includes scale, so 10.00 does not match a step of 10 and is
            // shown as a custom amount instead.
            val index: Int = steps.indexOf(amount)
            if (index != -1) {
                viewModel.selectStep(index)
                view.setSliderProgress(index)
            } else {
                // An amount that is not a step goes into the text field, and this disables the
                // slider.
                view.showAmount(amount)
            }
        }
    }

    override fun onNextClicked() {
        router.navigate(CreateGiftCardDirections.toSetData())
    }

    override fun onAmountEdited(amount: BigDecimal) {
        // Any edit wins over a late initial amount, which would otherwise overwrite it.
        initialAmountTask.cancel()
        view.setSliderEnabled(false)
        viewModel.setCustomAmount(amount)
    }

    override fun onAmountEditFinished() {
        view.setSliderEnabled(true)
        viewModel.confirmCustomAmount()
    }

    override fun onSliderProgressChanged(progress: Int) {
        // Progress is used directly as an index into steps.
        viewModel.selectStep(progress)
    }

    override fun start() {
        super.start()
        trackSettingsTask.start(Unit)
        // If the initial amount arrives before any settings, steps is still empty, so it is always
        // treated as a custom amount.
        initialAmountTask.start(Unit)
    }

    override fun stop() {
        super.stop()
        trackSettingsTask.stop()
        initialAmountTask.cancel()
    }

    companion object {

        private const val TAG = "GiftCardAmountFragmentPresenter"

    }
}

/*
 * Redeems the deep link's gift card code through the interactor in a coroutine task and reports
 * the outcome to the view: success through onRedeemSuccess, failure through showError plus a log
 * entry.
 */
package com.galtedor.ui.screens.dialog.giftcards

import com.galtedor.domain.interactor.product.giftcard.RedeemGiftCardInteractor
import com.galtedor.ui.model.giftcards.GiftCardDeepLink
import com.galtedor.ui.screens.base.BaseMvpContract.ErrorType
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.tasks.CoroutineTask
import com.galtedor.core.log.LogManager

class RedeemGiftCardDialogFragmentPresenter(
    private val deepLink: GiftCardDeepLink,
    private val interactor: RedeemGiftCardInteractor,
    router: HomeRouter,
) : BaseMvpPresenter<RedeemGiftCardView, Any, HomeRouter>(router),
    RedeemGiftCardPresenter {

    private val logger = LogManager.instance.get("RedeemGiftCardDialogPresenter")

    override fun redeemGiftCard() {
        // While a redemption is running, further redeem taps are ignored, so the same code is not
        // submitted twice in parallel.
        if (!redeemTask.isRunning()) {
            redeemTask.start(deepLink.giftCardCode)
        }
    }

    /**
     * The input is the code passed to start; errors carry no message resource (0) and no text, so
     * the view has to rely on the throwable itself.
     */
    private fun createRedeemGiftCardTask() = CoroutineTask<Unit, String>(
        creator = { interactor.run(RedeemGiftCardInteractor.Params(it)) },
        resultHandler = { requireUi().onRedeemSuccess() },
        errorHandler = {
            requireUi().showError(ErrorType.GENERAL, 0, null, it)
            logger.error(it, "Failed to redeem gift card")
        },
    )

    // region Tasks
    private val redeemTask = createRedeemGiftCardTask()
    // endregion
}

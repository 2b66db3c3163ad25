/*
 * Drives a two-step gift card form: the amount step comes first, then a step for sender, receiver
 * and message. start subscribes to flows from a view model shared across the nav graph, and each
 * emission is copied into a private field and the view. stop cancels those subscriptions.
 * attachView must run before start, because every task creator reads the lateinit viewModel.
 * Finishing the data step saves the card and then either opens the cart or adds the card to the
 * cart first. Pressing back on the amount step, once the data step has been reached, saves without
 * the cart and leaves the screen.
 */
package com.galtedor.ui.screens.home.giftcard

import com.galtedor.account.Account
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.navGraphViewModels
import com.galtedor.GlobalNavDirections
import com.galtedor.R
import com.galtedor.data.repository.galtedor.settings.SettingsDataSource
import com.galtedor.domain.interactor.cart.AddToCartInteractor
import com.galtedor.domain.interactor.cart.AddToCartInteractor.AddToCartParams
import com.galtedor.domain.interactor.product.SaveGiftCardInteractor
import com.galtedor.domain.interactor.product.SaveGiftCardInteractor.SaveGiftCardParams
import com.galtedor.domain.interactor.product.giftcard.LoadGiftCardInteractor
import com.galtedor.domain.interactor.product.giftcard.LoadGiftCardInteractor.LoadGiftCardParams
import com.galtedor.domain.model.order.OrderItem
import com.galtedor.domain.model.product.GiftCard
import com.galtedor.domain.settings.UserSettings
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.giftcard.CreateGiftCardProcessStep.SET_AMOUNT
import com.galtedor.ui.screens.home.giftcard.CreateGiftCardProcessStep.SET_DATA
import com.galtedor.ui.screens.home.product.create.ProductCreationMode
import com.galtedor.ui.screens.home.product.create.ProductCreationPresenter
import com.galtedor.ui.utils.tasks.CoroutineFlowTask
import com.galtedor.ui.utils.tasks.CoroutineTask
import com.galtedor.ui.utils.tasks.AsyncTask
import com.galtedor.core.log.LogManager
import java.math.BigDecimal

/**
 * The base presenter always gets ProductCreationMode.CREATE, even when giftCardId points at an
 * existing card. The two UserSettings parameters play different roles: settings gives the currency
 * shown on screen, and currencyRepository gives the currency written into the saved card.
 */
class CreateGiftCardMainFragmentPresenter(
    private val giftCardId: Long,
    settingsRepository: SettingsDataSource,
    private val cartInteractor: AddToCartInteractor,
    private val saveInteractor: SaveGiftCardInteractor,
    private val loadInteractor: LoadGiftCardInteractor,
    private val userSource: Account,
    private val currencyRepository: UserSettings,
    private val settings: UserSettings,
    router: HomeRouter
) : ProductCreationPresenter<CreateGiftCardMainView, Any, HomeRouter>(ProductCreationMode.CREATE, settingsRepository, router), CreateGiftCardMainContract {

    private val logger = LogManager.instance.get("GiftCardMainFragmentPresenter")

    /**
     * Assigned only in attachView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: CreateGiftCardSelectAmountViewModel

    /**
     * Starts on the amount step, and start re-applies it so the view and button match after a
     * restart.
     */
    private var processStep: CreateGiftCardProcessStep = SET_AMOUNT
    private var amount: BigDecimal? = null
    private var senderName: String = ""
    private var receiverName: String = ""
    private var cardMessage: String = ""
    private var dataValid: Boolean = false
    /**
     * Set by each saveGiftCard call and read by handleSaveResult to choose between leaving the
     * screen and going to the cart.
     */
    private var inCart: Boolean = true
    /**
     * Becomes true the first time the user moves on to the data step. From then on, back on the
     * amount step saves the card instead of leaving.
     */
    private var saveAfterAmount: Boolean = false

    /**
     * The tasks are built during construction, but their creators are lambdas, so viewModel is not
     * read until a task starts.
     */
    private val amountTask = createChangeAmountTask()
    private val senderNameTask = createChangeSenderNameTask()
    private val receiverNameTask = createChangeReceiverNameTask()
    private val cardMessageTask = createChangeCardMessageTask()
    private val dataCheckingTask = createDataCheckingTask()

    private val saveGiftCardTask = createSaveGiftCardTask()
    private val addToCartTask = createAddToCartTask()
    private val loadGiftCardTask = createLoadGiftCardTask()

    override fun attachView(view: CreateGiftCardMainView) {
        super.attachView(view)

        // The view must be a Fragment or the cast throws. The view model is scoped to the
        // create_gift_card_select_amount_root graph, so fragments in that graph share one
        // instance.
        viewModel = (view as Fragment)
            .navGraphViewModels<CreateGiftCardSelectAmountViewModel>(R.id.create_gift_card_select_amount_root).value
    }

    /**
     * Returns true when the press is handled here. On the amount step without saveAfterAmount, it
     * returns whatever router.back() returns.
     */
    override fun onBackPressed(): Boolean {
        return when (processStep) {
            SET_AMOUNT -> if (saveAfterAmount) {
                // Saving with inCart false makes handleSaveResult show the saved notice and go
                // back, not to the cart.
                saveGiftCard(inCart = false)
                true
            } else router.back()
            SET_DATA -> {
                // Going back from the data step only switches steps and keeps the entered data,
                // without saving.
                view.hideKeyboard()
                setProcessStep(SET_AMOUNT)
                true
            }
        }
    }

    override fun onNextClicked() {
        when (processStep) {
            SET_AMOUNT -> {
                view.hideKeyboard()

                // If the view model rejects the amount, the view gets the allowed minimum and
                // maximum to show in the error.
                if (viewModel.canContinueToData()) {
                    saveAfterAmount = true
                    setProcessStep(SET_DATA)
                } else {
                    view.showAmountError(viewModel.minAmount(), viewModel.maxAmount())
                }
            }
            SET_DATA -> saveGiftCard()
        }
    }

    override fun start() {
        super.start()

        amountTask.start(Unit)
        senderNameTask.start(Unit)
        receiverNameTask.start(Unit)
        cardMessageTask.start(Unit)
        dataCheckingTask.start(Unit)
        // An id of 0 means a new card. Any other id loads that card so its values fill the form.
        if (giftCardId != 0L)
            loadGiftCardTask.start(giftCardId)

        setProcessStep(processStep)
    }

    override fun stop() {
        super.stop()

        amountTask.cancel()
        senderNameTask.cancel()
        receiverNameTask.cancel()
        cardMessageTask.cancel()
        dataCheckingTask.cancel()

        // The cart task is Rx-based, so it is disposed rather than cancelled.
        addToCartTask.dispose()
        saveGiftCardTask.cancel()
    }

    private fun setAmount(amount: BigDecimal?) {
        this.amount = amount

        // The amount is shown with the currency from settings, which can be null when nothing is
        // chosen yet.
        view.showAmount(amount, settings.currency.currencyCode)
        updateButtonState()
    }

    private fun setSenderName(senderName: String?) {
        // A null from the flow is stored and shown as an empty string.
        this.senderName = senderName ?: ""
        view.setSender(this.senderName)
    }

    private fun setReceiverName(receiverName: String?) {
        this.receiverName = receiverName ?: ""
        view.setReceiver(this.receiverName)
    }

    private fun setCardMessage(cardMessage: String?) {
        this.cardMessage = cardMessage ?: ""
        view.showCardMessage(this.cardMessage)
    }

    private fun setProcessStep(processStep: CreateGiftCardProcessStep) {
        this.processStep = processStep

        view.navigateToStep(processStep)
        updateButtonState()
    }

    private fun updateButtonState() {
        // With an amount of 25 on the amount step, the button is enabled whatever dataValid is. On
        // the data step it is enabled only while dataValid is true.
        val newState = processStep == SET_AMOUNT && this.amount != null
        view.setSubmitEnabled(newState || dataValid)
    }

    private fun saveGiftCard(inCart: Boolean = true) {
        // An id of 0 becomes a null id, so a new card is saved. The `!!` calls throw if there is
        // no user, no user id or no amount.
        val giftCard = GiftCard(
            giftCardId.takeIf { it != 0L },
            System.currentTimeMillis(),
            userSource.user!!.id!!,
            null,
            null,
            amount!!,
            currencyRepository.currency.currencyCode,
            senderName,
            receiverName,
            cardMessage,
            viewModel.cardMessage()
        )

        // Must be set before start, because handleSaveResult reads it when the save finishes.
        this.inCart = inCart
        saveGiftCardTask.start(SaveGiftCardParams(giftCard))
    }

    private fun populateForm(cardForEdit: GiftCard, editSuccessful: Boolean) {
        // The loaded card goes into the shared view model, and the flag from the load decides
        // whether saving is enabled.
        viewModel.setGiftCard(cardForEdit)
        viewModel.setSaveEnabled(editSuccessful)
    }

    private fun handleSaveResult(cardSaved: GiftCard) {
        // If shouldNavigateToCart is true the cart opens straight away. Otherwise the saved card
        // is first added to the cart, and the cart opens once that succeeds.
        if (!inCart) {
            view.showGiftCardSaved()
            router.back()
        } else {
            if (viewModel.shouldNavigateToCart()) navigateToCart()
            else addToCartTask.execute(cardSaved)
        }
    }

    private fun navigateToCart() {
        // Pops the back stack down to home_menu but keeps home_menu (inclusive false), so back
        // from the cart returns to the home menu.
        val navOptions =
                NavOptions.Builder().setPopUpTo(R.id.home_menu,
                        false).build()
        router.navigate(GlobalNavDirections.cartAction(), navOptions)
    }

    /**
     * A failed save is only logged, so the screen stays where it is and shows no error.
     */
    private fun createSaveGiftCardTask(): CoroutineTask<GiftCard, SaveGiftCardParams> {
        return CoroutineTask(
            creator = { saveInteractor.run(it) },
            resultHandler = { handleSaveResult(it) },
            errorHandler = { logger.error(it, "Failed to create Gift Card") }
        )
    }

    /**
     * The pair's Throwable is logged, but navigation still goes ahead. A failure of the whole
     * single is only logged and does not navigate.
     */
    private fun createAddToCartTask(): AsyncTask<Pair<OrderItem?, Throwable?>, GiftCard> {
        return AsyncTask(
            taskName = "GiftCardMainFragmentPresenter_saveCartGiftCard",
            taskTracker = null,
            // the scheduler is applied to the cart single before it is handed to the task
            creator = { cartInteractor.execute(AddToCartParams(it, it.amount)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()) },
            onSuccess = { (_, error) ->
                error?.let { logger.error(it, "Failed to undo removed cart gift card") }
                navigateToCart()
            },
            onError = { logger.error(it, "Failed to save cart gift card") }
        )
    }

    /**
     * Each amount the view model emits goes to setAmount, which also refreshes the submit button.
     */
    private fun createChangeAmountTask(): CoroutineFlowTask<BigDecimal, Unit> {
        return CoroutineFlowTask(
            creator = { viewModel.amountFlow() },
            resultHandler = { setAmount(it) },
            errorHandler = { logger.error(it, "Failed to change amount") }
        )
    }

    private fun createChangeSenderNameTask(): CoroutineFlowTask<String, Unit> {
        return CoroutineFlowTask(
            creator = { viewModel.senderNameFlow() },
            resultHandler = { setSenderName(it) },
            errorHandler = { logger.error(it, "Failed to change sender name") }
        )
    }

    private fun createChangeReceiverNameTask(): CoroutineFlowTask<String, Unit> {
        return CoroutineFlowTask(
            creator = { viewModel.receiverNameFlow() },
            resultHandler = { setReceiverName(it) },
            errorHandler = { logger.error(it, "Failed to change receiver name") }
        )
    }

    private fun createChangeCardMessageTask(): CoroutineFlowTask<String, Unit> {
        return CoroutineFlowTask(
            creator = { viewModel.cardMessageFlow() },
            resultHandler = { setCardMessage(it) },
            errorHandler = { logger.error(it, "Failed to change card message") }
        )
    }

    /**
     * Each emission stores the validity of the data step and recomputes whether submit is enabled.
     */
    private fun createDataCheckingTask(): CoroutineFlowTask<Boolean, Unit> {
        return CoroutineFlowTask(
            creator = { viewModel.dataCheckingFlow() },
            resultHandler = { dataValid = it; updateButtonState() },
            errorHandler = { logger.error(it, "Failed to change final button layout") }
        )
    }

    /**
     * The interactor returns the card together with a flag, and both are passed straight to
     * populateForm.
     */
    private fun createLoadGiftCardTask(): CoroutineTask<Pair<GiftCard, Boolean>, Long> {
        return CoroutineTask(
            creator = { loadInteractor.run(LoadGiftCardParams(it)) },
            resultHandler = { (card, booleanValue) ->
                populateForm(card, booleanValue)
            },
            errorHandler = { logger.error(it, "Failed to load Gift Card") }
        )
    }

    companion object
}

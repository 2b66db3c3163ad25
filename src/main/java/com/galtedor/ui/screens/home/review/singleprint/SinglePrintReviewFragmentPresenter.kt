/*
 * Runs the review screen for one single print, loading it by id and letting the user return to its
 * editor or send it to the cart. start() launches the load task, whose result is written into a
 * shared SelectedProductViewModel as the product plus a dirty flag, and the screen is then redrawn
 * from that view model. The price is recomputed whenever the screen is resumed and kept in the
 * price field, which the save task later sends with the cart item. stop() cancels both background
 * tasks.
 */
package com.galtedor.ui.screens.home.review.singleprint

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.navGraphViewModels
import com.galtedor.R
import com.galtedor.core.log.LogManager
import com.galtedor.domain.interactor.cart.CartItemInteractor
import com.galtedor.domain.interactor.product.singleprint.GetSinglePrintInfoInteractor
import com.galtedor.domain.model.order.OrderItem
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.model.singleprints.hasLowResolutionPhoto
import com.galtedor.domain.price.PriceCalculator
import com.galtedor.domain.settings.UserSettings
import com.galtedor.GlobalNavDirections
import com.galtedor.ui.model.product.SinglePreviewItem
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.editor.SelectedProductViewModel
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorPageCounter
import com.galtedor.ui.screens.home.review.ProductReviewMode
import com.galtedor.ui.utils.tasks.AsyncTask
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.math.BigDecimal

class SinglePrintReviewFragmentPresenter(
    private val singlePrintId: Long,
    initialPrice: Float,
    private val priceVisible: Boolean,
    private val reviewMode: ProductReviewMode,
    private val priceCalculator: PriceCalculator,
    private val loadSinglePrintInteractor: GetSinglePrintInfoInteractor,
    private val addToCartInteractor: CartItemInteractor,
    router: HomeRouter
) : BaseMvpPresenter<SinglePrintReviewView, Any, HomeRouter>(router),
    SinglePrintReviewPresenter {
    private val settingsService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<UserSettings>()
    }

    /**
     * Resolved through the attached UI on first access and cached after that, so the first read
     * must happen while a UI is attached.
     */
    private val singlePrintViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        requireUi().viewModel<SelectedProductViewModel<SinglePrint>>().value
    }

    private val logger = LogManager.instance.get("SinglePrintReviewFragmentPresenter")

    private val saveCartItemTask = createSaveCartItemTask()
    /**
     * Going through the Float's string form keeps the short decimal, so 9.99f becomes 9.99 rather
     * than its binary expansion 9.9899997711181640625.
     */
    private var price: BigDecimal = BigDecimal(initialPrice.toString())

    /**
     * Read from the view model on every access, so it stays null until a load or an earlier screen
     * has stored a product.
     */
    val singlePrint get() = singlePrintViewModel.getProduct()
    private val loadSinglePrintTask = createLoadSinglePrintTask()

    /**
     * The failure path passes nulls and so changes nothing here. The product is stored before the
     * UI calls because updateLowResolutionPages and updatePriceUi read it back from the view
     * model.
     */
    private fun onSinglePrintLoaded(singlePrint: SinglePrint?, cartItemsLoaded: Boolean?, error: Throwable?) {
        if (singlePrint != null && cartItemsLoaded != null) {
            singlePrintViewModel.setProduct(singlePrint)
            singlePrintViewModel.setDirty(cartItemsLoaded)

            requireUi().showSinglePrint(singlePrint)

            updateLowResolutionPages()
            updatePriceUi()
        }
    }

    private fun updatePriceUi() {
        val ui = requireUi()

        // Deferred until the UI is resumed, so the price follows edits made on other screens. A
        // missing dirty flag hides the price, because the first showPrice argument sets its
        // visibility.
        ui.lifecycleScope.launchWhenResumed {
            val singlePrint = singlePrint

            if (singlePrint != null) {
                price = priceCalculator.calculateSinglePrice(singlePrint)

                requireUi().showPrice(singlePrintViewModel.getDirty() ?: false, price, settingsService.currency.currencyCode)
            }
        }
    }

    private fun updateView() {
        // Called from start(), which may run without an attached view, so it returns quietly
        // instead of throwing.
        if (!hasUi()) {
            return
        }

        val ui = requireUi()

        ui.setContinueButtonVisible(reviewMode == ProductReviewMode.REVIEW_CART)
        requireUi().setBottomBarVisible(reviewMode == ProductReviewMode.REVIEW_CART)
        requireUi().showSinglePrint(singlePrint)
        requireUi().showPrice(priceVisible, price, settingsService.currency.currencyCode)

        // Shows the spinner again on a re-attached view if a save is still running.
        requireUi().setProgressVisible(saveCartItemTask.isRunning)
    }

    private fun createLoadSinglePrintTask() = AsyncTask<Pair<SinglePrint, Boolean>, Long>(
          "SinglePrintReviewFragmentPresenter_loadSinglePrint",
          null,
          {
              // The task argument is the print id, and results are moved to the main thread so the
              // callbacks can touch the UI.
              loadSinglePrintInteractor.execute(GetSinglePrintInfoInteractor.SinglePrintInfoParams(singlePrintId = it))
                  .observeOn(AndroidSchedulers.mainThread())
          },
          { (singlePrint, cartItemsLoaded) ->
              onSinglePrintLoaded(singlePrint, cartItemsLoaded, null)
          },
          {
              onSinglePrintLoaded(null, null, it)
          })

    override fun onItemClicked(item: SinglePreviewItem) {
        if (reviewMode != ProductReviewMode.REVIEW_CART) {
            return
        }

        val singlePrint = singlePrint
        // If the print is null the index is 0. If no page has a matching id, indexOfFirst gives
        // -1.
        val singlePrintPageIndex = singlePrint?.pages?.indexOfFirst { it.id == item.productPage.id } ?: 0

        try {
            // The counter is set only when the editor graph is on the back stack. Otherwise
            // navGraphViewModels throws, the exception is swallowed, and only the navigation
            // argument carries the page index.
            val editorPageCounter = (requireUi() as Fragment)
                .navGraphViewModels<SinglePrintEditorPageCounter>(R.id.SinglePrintEditor).value
            editorPageCounter.page = singlePrintPageIndex
        } catch (e: IllegalArgumentException) {
        }

        // The review screen is popped inclusively, so going back from the editor skips this
        // screen.
        router.navigate(
            directions = GlobalNavDirections.singlePrintEditor(singlePrintId, singlePrintPageIndex),
            navOptions = NavOptions.Builder().setPopUpTo(R.id.SinglePrintReview, true).build()
        )
    }

    override fun isEditable() = router.navigateUp()

    /**
     * The load finishes asynchronously, so updateView first draws whatever the view model already
     * holds, together with the initial price.
     */
    override fun start() {
        loadSinglePrintTask(singlePrintId)
        updateView()
        updatePriceUi()
    }

    override fun stop() {
        super.stop()

        saveCartItemTask.cancel()
        loadSinglePrintTask.cancel()
    }

    /**
     * The task argument is the print to save. The price field is read when the task runs, so it
     * carries the latest value computed by updatePriceUi.
     */
    private fun createSaveCartItemTask() = AsyncTask<Pair<OrderItem?, Throwable?>, SinglePrint>(
        "SinglePrintReviewFragmentPresenter_saveCartItem",
        null,
        { singlePrint ->
            addToCartInteractor.execute(CartItemInteractor.CartItemParams(singlePrint, price))
                .observeOn(AndroidSchedulers.mainThread())
        },
        { (_, error) ->
            if (error != null) {
                logger.error(error, "Failed to undo removed cart item")
            }

            // A success result goes to the cart even when it carries an error, which is only
            // logged.
            navigateToCart()
        },
        { error ->
            requireUi().setProgressVisible(false)
            // On failure the screen stays open with the progress hidden.
            logger.error(error, "Failed to save cart item")
        }
    )

    private fun navigateToCart() {
        requireUi().setProgressVisible(false)

        // Pops back to the home destination and keeps it, so the cart sits directly above home.
        router.navigate(
            directions = GlobalNavDirections.cartAction(),
            navOptions = NavOptions.Builder().setPopUpTo(R.id.homeFragment, false).build()
        )
    }

    private fun updateLowResolutionPages() {
        val singlePrint = singlePrint

        // Photo prints are never checked for low-resolution pages.
        if (singlePrint == null || singlePrint.singlePrintType == ProductSubType.SinglePrint.Photo) {
            return
        }

        val lowResolutionPhotosCount = singlePrint.pages.count { it.hasLowResolutionPhoto() }

        if (lowResolutionPhotosCount > 0) {
            requireUi().showLowResolutionIssuesAlert(singlePrint.singlePrintType, lowResolutionPhotosCount)
        }
    }

    override fun onContinueClicked() {
        // A dirty print goes straight to the cart. Otherwise it is saved first with a trimmed
        // title, so " Summer " is stored as "Summer".
        if (singlePrintViewModel.getDirty() == true) {
            navigateToCart()
        } else {
            val singlePrint = this.singlePrint

            if (singlePrint != null) {
                saveCartItemTask(singlePrint.copy(title = singlePrint.title.trim()))
            }
        }
    }
}

/*
 * Drives the home screen: on start it resets payment state, may refresh application settings, and
 * starts tasks that watch seasonal offers, the user profile and the products still in progress.
 * Offers are filtered and sorted before being shown, and a timer stream fed by page changes makes
 * the view clear its carousel. Loaded products are kept in productsByType and turned into three
 * counts for the view. A product tap made while loading still runs waits in pendingProductSubType
 * and is replayed when the result arrives. stop ends the tasks, and the chosen subtype survives
 * through the saved view state.
 */
package com.galtedor.ui.screens.home.home

import com.galtedor.App
import com.galtedor.GlobalNavDirections
import com.galtedor.HomeNavDirections
import com.galtedor.account.Account
import com.galtedor.device.utils.OnceEvents
import com.galtedor.domain.interactor.cart.CartItemCountInteractor
import com.galtedor.domain.interactor.product.ProductsByTypeInteractor
import com.galtedor.domain.interactor.profile.ObserveUserProfileFlowInteractor
import com.galtedor.domain.interactor.seasonaloffers.ObserveSeasonalOffersInteractor
import com.galtedor.domain.interactor.seasonaloffers.UpdateSeasonalOffersInteractor
import com.galtedor.domain.interactor.settings.LoadSettings
import com.galtedor.domain.interactor.upload.CartUploadsInteractor
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.product.isWallArtProduct
import com.galtedor.domain.model.product.productType
import com.galtedor.domain.model.seasonaloffers.SeasonalOfferInfo
import com.galtedor.domain.model.subType
import com.galtedor.domain.model.toProductItem
import com.galtedor.domain.model.user.sessionToken
import com.galtedor.core.utils.Optional
import com.galtedor.domain.model.profile.UserProfile
import com.galtedor.domain.model.user.User
import com.galtedor.domain.rateus.model.RatingSource
import com.galtedor.domain.settings.UserSettings
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.RatingRequestListener
import com.galtedor.ui.screens.home.base.ScreenWithCartCounterAndSpinnerIconPresenter
import com.galtedor.ui.screens.home.checkout.payment.PaymentProcessor
import com.galtedor.ui.utils.tasks.AsyncTask
import com.galtedor.ui.utils.tasks.CoroutineTask
import com.galtedor.ui.utils.tasks.ObservableTask
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Only the account, cart count, uploads and router go to the base presenter; the other
 * dependencies are used by the task factories and lifecycle methods below.
 */
class HomeFragmentPresenter(
    private val ratingController: RatingRequestListener,
    private val galtedorAccount: Account,
    private val paymentManager: PaymentProcessor,
    trackCartItemsCountInteractor: CartItemCountInteractor,
    private val loadProductInCreationProgressInteractor: ProductsByTypeInteractor,
    private val updateSeasonalOffersInteractor: UpdateSeasonalOffersInteractor,
    private val trackSeasonalOffersInteractor: ObserveSeasonalOffersInteractor,
    private val applicationSettings: UserSettings,
    private val updateApplicationSettingsInteractor: LoadSettings,
    private val updateLocalProfileInteractor: ObserveUserProfileFlowInteractor,
    trackUploadingInteractor: CartUploadsInteractor,
    router: HomeRouter,
) : ScreenWithCartCounterAndSpinnerIconPresenter<HomeView, HomePresenter.HomeViewState, HomeRouter>(
    galtedorAccount,
    trackCartItemsCountInteractor,
    trackUploadingInteractor,
    router,
), HomePresenter {

    /**
     * Product subtype tapped while the in-progress load was still running; onProductsResult
     * replays it and openProductsOfSubType clears it.
     */
    private var pendingProductSubType: ProductSubType? = null
    /**
     * Null until the first load finishes and again after a failed load; then every count is 0 and
     * every tap opens the product type screen.
     */
    private var productsByType: Map<ProductType, List<BaseProduct>>? = null
    /**
     * Offers last shown, without deleted ones and in SeasonalOfferComparator order.
     */
    private var seasonalOffers: List<SeasonalOfferInfo>? = null
    /**
     * Subtype last opened on the product type screen; it is written to and read from the view
     * state, and start highlights its card again.
     */
    private var selectedProductSubType: ProductSubType? = null

    private val logger = App.instance.logger.get("HomeFragmentPresenter")

    /**
     * Each task is built once here; start launches these same objects and stop disposes or cancels
     * them, so the next start launches them again.
     */
    private var seasonalOffersTrackingTask = createSeasonalOffersTrackingTask()
    private var loadAlbumsInProgressTask = createLoadAlbumsInProgressTask()
    private var userProfileTask = createUpdateUserProfileTask()
    private var seasonalOffersUpdateTask = createSeasonalOffersUpdateTask()
    private var seasonalOffersTimerTask = createSeasonalOffersTimerTask()
    /**
     * Feeds extra delays into the carousel timer; as a PublishSubject it drops values sent while
     * the timer task is not subscribed, such as page changes before start.
     */
    private var timerSubject = PublishSubject.create<Long>()

    private var applicationSettingsTask = createApplicationSettingsUpdateTask()

    private fun createApplicationSettingsUpdateTask() =
        AsyncTask<Boolean, Unit>(
            "HomeFragmentPresenter_trackApplicationSettings",
            null,
            {
                // The current language, country and currency are sent with the home screen
                // settings update turned off.
                val language = applicationSettings.language
                val country = applicationSettings.country
                val currency = applicationSettings.currency
                // The !! throws if the account has no session token.
                val sessionToken = galtedorAccount.sessionToken!!
                updateApplicationSettingsInteractor.execute(
                    LoadSettings.Params(
                        isUpdateHomeScreenSettings = false,
                        languageInfo = language,
                        countryInfo = country,
                        currencyInfo = currency,
                        session = sessionToken,
                    ),
                ).observeOn(AndroidSchedulers.mainThread())
            },
            { restartSettingsUpdate() },
            { error ->
                logger.error(error, "Failed to update application settings")
                // On failure the event is marked with false, then the task is disposed just as on
                // success.
                OnceEvents.UPDATED_APPLICATION_SETTINGS.markDone(false)
                restartSettingsUpdate()
            },
        )

    /**
     * Both success and failure go through onProductsResult; failure passes a null map, so stale
     * counts are replaced by zeros.
     */
    private fun createLoadAlbumsInProgressTask() =
        CoroutineTask<Map<ProductType, List<BaseProduct>>, ProductsByTypeInteractor.ProductsByTypeParams>(
            { loadProductInCreationProgressInteractor.run(it) },
            { onProductsResult(it, null) },
            { error ->
                onProductsResult(null, error)
                logger.error(error, "Failed to check projects in progress")
            },
        )

    /**
     * Each finished timer calls clearCarousel on the view; start passes timerSubject in as the
     * source of extra delays.
     */
    private fun createSeasonalOffersTimerTask() =
        ObservableTask<Long, Observable<Long>>(
            "HomeFragmentPresenter_timer",
            null,
            {
                // Each value sets a delay in seconds, and every timer that finishes moves the
                // carousel on to the next offer. The first move comes 7 s after start, and each
                // onPageChanged() adds another 7 s timer. flatMap keeps earlier timers running, so
                // two page changes 3 s apart give two moves, 3 s apart.
                Observable.concat(Observable.just(7L), it)
                    .flatMap { delay -> Observable.timer(delay, TimeUnit.SECONDS) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            },
            { requireUi().clearCarousel() },
            { error -> logger.error(error, "Unexpected error ${error.localizedMessage}") },
        )

    /**
     * Every emission of the stored offers re-renders them through onSeasonalOffersLoaded.
     */
    private fun createSeasonalOffersTrackingTask() =
        ObservableTask<List<SeasonalOfferInfo>, Unit>(
            "HomeFragmentPresenter_updateSeasonalOffers",
            null,
            {
                trackSeasonalOffersInteractor.execute(ObserveSeasonalOffersInteractor.Params())
                    .observeOn(AndroidSchedulers.mainThread())
            },
            { list ->
                onSeasonalOffersLoaded(list)
            },
            { error ->
                logger.error(error, "Failed to load seasonal offers")
            },
        )

    /**
     * The list it returns is not shown directly; success only marks RELOAD_SEASONAL_OFFERS done,
     * so later start calls skip this update.
     */
    private fun createSeasonalOffersUpdateTask() =
        CoroutineTask<List<SeasonalOfferInfo>, Unit>(
            { updateSeasonalOffersInteractor.run(UpdateSeasonalOffersInteractor.Params()) },
            { list ->
                onSeasonalOffersUpdated(list, null)
            },
            { error ->
                logger.error(error, "Failed to load seasonal offers")
                onSeasonalOffersUpdated(null, error)
            },
        )

    /**
     * Emissions are ignored; the subscription keeps the local profile in step with the given user,
     * and only errors are logged.
     */
    private fun createUpdateUserProfileTask() =
        AsyncTask<Optional<UserProfile>, User>(
            "HomeFragmentPresenter_updateLocalProfile",
            null,
            {
                updateLocalProfileInteractor.execute(
                    ObserveUserProfileFlowInteractor.ObserveUserProfileFlowParams(
                        user = it,
                    ),
                ).observeOn(AndroidSchedulers.mainThread())
            },
            { },
            { error -> logger.error(error, "Failed to update user profile") },
        )

    /**
     * Returns 0 both before any load has finished and when the map has no ALBUM entry.
     */
    private fun countAlbums() = productsByType?.get(ProductType.ALBUM)?.size ?: 0

    /**
     * Example: a SINGLE_PRINT list with one Photo item and two items of other subtypes gives 1
     * here and 2 from countNonMatchingSinglePrints.
     */
    private fun countMatchingSinglePrints() = productsByType?.get(ProductType.SINGLE_PRINT)?.filter(ProductTypeChecks::isSinglePrintPhoto)?.size ?: 0

    private fun countNonMatchingSinglePrints() = productsByType?.get(ProductType.SINGLE_PRINT)?.filterNot(ProductTypeChecks::isSinglePrintPhoto)?.size ?: 0

    /**
     * start runs the update task only while this returns false.
     */
    private fun isSeasonalOffersReloadNeeded() =
        OnceEvents.RELOAD_SEASONAL_OFFERS.beenDone(false)

    private fun markSeasonalOffersReloadDone(done: Boolean) {
        OnceEvents.RELOAD_SEASONAL_OFFERS.markDone(done)
    }

    /**
     * throwable is not read; a failure shows up only as the null map.
     */
    private fun onProductsResult(
        list: Map<ProductType, List<BaseProduct>>?,
        throwable: Throwable?,
    ) {
        this.productsByType = list
        refreshProductCounts()
        // Replays a tap made during loading against the fresh map, or against null after a
        // failure.
        pendingProductSubType?.let(::openProductsOfSubType)
    }

    private fun onSeasonalOffersLoaded(list: List<SeasonalOfferInfo>) {
        // Show only non-deleted
        seasonalOffers = list.filter { !it.deleted }.sortedWith(SeasonalOfferComparator)

        // The sorted list is always non-null here, so the view is updated on every emission.
        seasonalOffers?.let {
            requireUi().showSeasonalOffers(it)
        }
    }

    /**
     * An error leaves the flag untouched, so the next start tries the update again.
     */
    private fun onSeasonalOffersUpdated(list: List<SeasonalOfferInfo>?, error: Throwable?) {
        if (list != null) {
            markSeasonalOffersReloadDone(true)
        }
    }

    /**
     * Both the success and the error callback of the settings task come here, so either outcome
     * ends its subscription.
     */
    private fun restartSettingsUpdate() {
        applicationSettingsTask.dispose()
    }

    /**
     * Clearing the pending value first keeps a replayed tap from being opened twice.
     */
    private fun openProductsOfSubType(productSubType: ProductSubType) {
        this.pendingProductSubType = null
        val albums = productsByType?.get(productSubType.productType)
        // Picks the most recently edited product of the same subtype and treats all wall art
        // subtypes as one, so tapping one wall art subtype can resume a project of another.
        val album = albums?.filter {
            it.subType == productSubType ||
            (it.subType.isWallArtProduct && productSubType.isWallArtProduct)
        }?.maxByOrNull { it.lastEdited }

        // With no matching project, the subtype is remembered and highlighted, and its product
        // type screen opens with the view's transition views.
        if (album == null) {
            selectedProductSubType = productSubType
            requireUi().highlightProductCard(productSubType)
            router.showProductTypeScreen(productSubType, requireUi().getTransitionViews(productSubType))
        } else {
            // Count passed to the continue screen: albums for Album, photo prints for Photo, and
            // the non-photo single prints for every other subtype, wall art included.
            val count = when (productSubType) {
                ProductSubType.Album -> countAlbums()
                ProductSubType.SinglePrint.Photo -> countMatchingSinglePrints()
                else -> countNonMatchingSinglePrints()
            }
            router.navigateUsingNavController(
                HomeFragmentDirections.actionToContinueProjects(album.toProductItem(), count),
            )
        }
    }

    private fun refreshProductCounts() {
        // Skipped while no view is attached; the next start reloads the products and refreshes the
        // counts then.
        if (hasUi()) {
            requireUi().showProjectsInProgress(
                countAlbums(),
                countMatchingSinglePrints(),
                countNonMatchingSinglePrints(),
            )
        }
    }

    override fun onStartNewProject() {
        router.navigateUsingNavController(HomeNavDirections.homeAction())
    }

    override fun onShowContinueProjects() {
        router.navigateUsingNavController(GlobalNavDirections.homeAction())
    }

    override fun restoreViewState(state: HomePresenter.HomeViewState?) {
        super.restoreViewState(state)
        // A null state leaves the current selection as it is.
        if (state != null) {
            this.selectedProductSubType = state.productType
        }
    }

    override fun saveViewState(state: HomePresenter.HomeViewState) {
        super.saveViewState(state)
        state.productType = this.selectedProductSubType
    }

    override fun start() {
        super.start()

        paymentManager.reset()

        // The settings update runs only while
        // OnceEvents.UPDATED_APPLICATION_SETTINGS.beenDone(true) returns false.
        if (!OnceEvents.UPDATED_APPLICATION_SETTINGS.beenDone(true)) {
            applicationSettingsTask(Unit)
        }

        seasonalOffersTrackingTask(Unit)
        // Both this call and the load below need a user with an id; the !! throws if either is
        // null.
        userProfileTask(galtedorAccount.user!!)
        loadAlbumsInProgressTask.start(
            ProductsByTypeInteractor.ProductsByTypeParams(
                galtedorAccount.user!!.id!!,
                null,
            ),
        )

        // The update runs on each start until one success marks RELOAD_SEASONAL_OFFERS done.
        if (!isSeasonalOffersReloadNeeded()) {
            seasonalOffersUpdateTask.start(Unit)
        }

        // Restores the highlight for a subtype kept across a view state restore.
        selectedProductSubType?.also { requireUi().highlightProductCard(it) }
        // The first carousel clear comes 7 s after this, and each page change adds one more.
        seasonalOffersTimerTask(timerSubject)

        ratingController.onRatingRequested(RatingSource.HOME)
    }

    override fun stop() {
        // Ends the offer, profile, product and timer tasks before the base presenter stops.
        seasonalOffersTrackingTask.dispose()
        seasonalOffersUpdateTask.cancel()
        userProfileTask.dispose()
        loadAlbumsInProgressTask.cancel()
        seasonalOffersTimerTask.dispose()
        super.stop()
    }

    override fun onPageChanged() {
        // Each page change schedules one more carousel clear 7 s later, on top of any timers
        // already waiting.
        timerSubject.onNext(7L)
    }

    override fun onProductSelected(productSubType: ProductSubType) {
        // While the load runs only the latest tap is kept; onProductsResult opens it when the load
        // ends.
        if (loadAlbumsInProgressTask.isRunning()) {
            pendingProductSubType = productSubType
        } else {
            openProductsOfSubType(productSubType)
        }
    }

    /**
     * Suggested offers come before the others, and within each group a lower sortOrder comes
     * first. Example: an unsuggested offer with sortOrder 1 sorts after a suggested one with
     * sortOrder 5, while two unsuggested offers with 3 and 1 sort as 1, then 3.
     */
    private object SeasonalOfferComparator : Comparator<SeasonalOfferInfo> {
        override fun compare(o1: SeasonalOfferInfo, o2: SeasonalOfferInfo): Int {
            return if (o1.suggest == o2.suggest) {
                o1.sortOrder - o2.sortOrder
            } else {
                if (o1.suggest && !o2.suggest) {
                    -1
                } else if (!o1.suggest && o2.suggest) {
                    1
                } else {
                    o1.sortOrder - o2.sortOrder
                }
            }
        }
    }
}

/**
 * Splits the single prints in progress: photo prints on one side, wall art and the other single
 * prints on the other.
 */
private object ProductTypeChecks {
    /**
     * Exact match only: every other subType, any wall art included, counts as non-matching.
     */
    fun isSinglePrintPhoto(product: BaseProduct): Boolean = product.subType == ProductSubType.SinglePrint.Photo
}

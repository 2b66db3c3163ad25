/*
 * Runs the work done before a product opens for editing. It downloads and processes the selected
 * photos that are not yet local, asks album users about autofill, creates the product, runs
 * autofill on the new album and then routes onward. Three tasks chain through their callbacks: the
 * download task ends in handlePhotosProcessed, which leads to
 * checkAutofillAnswersAndCreateProductIfItsReady and proceedToCreateProduct. The create task ends
 * in handleProductCreated, which either starts the autofill task or calls finishProcess. The steps
 * field records the pipeline phase, which start() uses to restore a running task, while
 * currentStep and the autofill answers only decide what refreshUi shows.
 */
package com.galtedor.ui.screens.home.product.autofill

import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.model.LottieCompositionCache
import com.galtedor.core.log.LogManager
import com.galtedor.core.utils.CoreUtils
import com.galtedor.core.utils.concatenate
import com.galtedor.data.repository.galtedor.settings.SettingsDataSource
import com.galtedor.domain.interactor.autofill.AutoFillAlbumInteractor
import com.galtedor.domain.interactor.autofill.AutoFillInteractor
import com.galtedor.domain.interactor.photos.DownloadAndProcessPhotosInteractor
import com.galtedor.domain.interactor.product.CreateProductInteractor
import com.galtedor.domain.interactor.product.album.AlbumLayoutInteractor
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.settings.UserSettings
import com.galtedor.ui.screens.base.BaseMvpContract.ErrorType
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.product.create.ProductCreationMode
import com.galtedor.ui.screens.home.product.create.ProductCreationMode.CREATE
import com.galtedor.ui.screens.home.product.create.ProductCreationMode.EDIT_ALBUM
import com.galtedor.ui.screens.home.product.create.ProductCreationMode.EDIT_SINGLE_PRINT
import com.galtedor.ui.screens.home.product.create.ProductCreationPresenter
import com.galtedor.ui.utils.tasks.AsyncTask
import com.galtedor.ui.utils.tasks.ObservableTask
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread

/**
 * The view reports user answers through the contract overrides below, each of which stores an
 * answer and re-evaluates the pipeline; the mode decides whether the flow ends in the product
 * editor or pops back.
 */
class ProductPreWorkCreationFragmentPresenter(
    mode: ProductCreationMode,
    localSettingsCoroutinesRepository: SettingsDataSource,
    private val applicationSettings: UserSettings,
    private val createProductInteractor: CreateProductInteractor,
    private val downloadAndProcessPhotosInteractor: DownloadAndProcessPhotosInteractor,
    private val autoFillInteractor: AutoFillAlbumInteractor,
    private val autoFillGetRecommendedPageCountInteractor: AutoFillInteractor,
    private val loadAlbumInteractor: AlbumLayoutInteractor,
    router: HomeRouter
) :
    ProductCreationPresenter<ProductPreWorkProgressView, Any, HomeRouter>(
        mode,
        localSettingsCoroutinesRepository,
        router
    ), ProductPreWorkPresenterContract {

    private val logger = LogManager.instance.get("ProductPreWorkCreationFragmentPresenter")

    // Null until the user decides whether to use autofill; only asked in creation mode.
    private var autofillEnabled: Boolean? = if (mode == CREATE) null else false

    // If we should use all photos or just the selected ones.
    private var autofillUseMorePhotos: Boolean? = null

    // If the user will continue with autofill and add a page or not
    private var autofillAnswer: Boolean? = null

    // While true, refreshUi doesn't update the shown step.
    private var stepInProgress: Boolean = false

    /**
     * Set only in handleProductCreated; finishProcess dereferences it with !! in CREATE mode, so
     * that path needs a successful creation first.
     */
    private var createdProduct: BaseProduct? = null

    /**
     * Number of requested photos that failed to download (all minus downloaded); any value above
     * zero sends setBackButtonEnabled to the error display instead of creation.
     */
    private var extraPages: Int? = null

    /**
     * Tasks are built at construction and cancelled together in setChangingConfig when the
     * presenter is not just changing configuration.
     */
    private val downloadPhotosTask = createDownloadProductPhotosTask()

    /**
     * Streams progress values from the same download interactor; started by start() while the
     * phase is IMPORTING_PHOTOS.
     */
    private val checkProgress = createTrackProcessPhotosProgress()

    private val createProductTask = createCreateProductTask()

    /**
     * Pipeline phase; start() switches on it to restore the matching task, and isImportingState
     * reads it for back handling.
     */
    private var steps = Steps.IMPORTING_PHOTOS

    /**
     * Step shown by the view unless resolveCurrentStep replaces it with an unanswered autofill
     * question.
     */
    private var currentStep = ProductPreWorkCreationStep.IMPORTING_PHOTOS


    /**
     * Album sub types only: the interactor recommends a page count for the size id and the number
     * of selected photos, and minPages is subtracted from it, e.g. 24 recommended minus 20 minimum
     * gives 4 extra pages shown with the size's additionalPrice.
     */
    private fun calculateAndUpdateAutofillExtraPagesUi() {
        // Throws if the sub type was not set before start.
        val productSubType = creationViewModel.productSubType!!
        if (isAlbumSubType(productSubType)) {
            requireUi().lifecycleScope.launchWhenCreated {
                val countWithoutSelectedPhotos =
                    creationViewModel.sizeSetting!!.id.let {
                        autoFillGetRecommendedPageCountInteractor.runUsingContext(
                            AutoFillInteractor.Params(
                                it,
                                creationViewModel.selectedPhotos?.size ?: 0
                            )
                        )
                    }
                val mAlbumSettings = getAlbumSettings()
                val minPages = mAlbumSettings.minPages
                // first throws NoSuchElementException when no album size matches the selected size
                // id.
                val album = mAlbumSettings.albumSizes.first { it.id == creationViewModel.sizeSetting?.id }
                val extraPage = countWithoutSelectedPhotos - minPages
                requireUi().showPrice(
                    pages = extraPage,
                    minimum = minPages,
                    extraPrice = album.additionalPrice,
                    currencyCode = applicationSettings.currency.currencyCode
                )
                // A positive surplus marks the answer as true, which later makes
                // resolveCurrentStep ask whether to use more photos.
                autofillAnswer = extraPage > 0
                refreshUi()
            }
        }
    }

    /**
     * Stores the autofill choice in autofillEnabled. With no answer yet, or a true answer, it only
     * refreshes so the next question shows. With a false answer it shows the import error or
     * starts creation.
     */
    override fun setBackButtonEnabled(enabled: Boolean) {
        autofillEnabled = enabled
        if (autofillAnswer == null) {
            refreshUi()
        } else {
            if (autofillAnswer == true) {
                refreshUi()
            } else {
                requireUi().lifecycleScope.launchWhenCreated {
                    // Any failed download leads to the error display; creation starts only once
                    // import has finished and no download failed.
                    if ((extraPages ?: 0) > 0) {
                        showImportingPhotosOrCreatingProductError()
                    } else if (steps == Steps.IMPORTING_FINISHED) {
                        checkAutofillAnswersAndCreateProductIfItsReady()
                    }
                }
            }
        }
    }


    /**
     * Stores whether to use all photos and clears stepInProgress so refreshUi can change the step
     * before the pipeline is re-evaluated.
     */
    override fun setProgressIndicatorVisible(visible: Boolean) {
        stepInProgress = false
        autofillUseMorePhotos = visible
        checkAutofillAnswersAndCreateProductIfItsReady()
    }

    /**
     * After an import error the pipeline retries from zero progress; downloadMissingPhotos fetches
     * only photos not already kept. After a finished import it re-runs the creation check. Any
     * other phase throws IllegalStateException.
     */
    override fun navigateBack() {
        when (steps) {
            Steps.SHOWING_IMPORTING_PHOTOS_ERROR -> {
                currentStep = ProductPreWorkCreationStep.IMPORTING_PHOTOS
                steps = Steps.IMPORTING_PHOTOS
                requireUi().showStep(currentStep)
                requireUi().updateProgress(0, false)
                downloadMissingPhotos()
            }
            Steps.IMPORTING_FINISHED -> checkAutofillAnswersAndCreateProductIfItsReady()
            else -> throw IllegalStateException("State not handled, state= $steps")
        }
        refreshUi()
    }


    /**
     * With true the count comes from downloaded photos, with false from selected photos (0 when
     * none); sizeSetting must be set.
     */
    private suspend fun countAutofillPages(selectedPhotosOnly: Boolean) = creationViewModel.sizeSetting!!.id.let {
        autoFillGetRecommendedPageCountInteractor.runUsingContext(
            AutoFillInteractor.Params(
                it,
                if (selectedPhotosOnly) photos.size else creationViewModel.selectedPhotos?.size ?: 0
            )
        )
    }


    // the process has finished downloading its own photos, lets check what to do about autofill.
    private suspend fun handlePhotosProcessedSuccessful(result: DownloadAndProcessPhotosInteractor.DownloadAndProcessPhotosResult) {
        val allPhotosCount = result.allPhotos.size
        val downloadedPhotosCount = result.downloadedPhotos.size
        // The phase finishes only when every requested photo arrived, e.g. 10 requested and 8
        // downloaded gives the error phase and extraPages 2.
        steps = if (downloadedPhotosCount == allPhotosCount) {
            Steps.IMPORTING_FINISHED
        } else {
            Steps.SHOWING_IMPORTING_PHOTOS_ERROR
        }
        // Partial results are still kept, so a retry requests only the 2 missing photos.
        photos = photos.concatenate(result.downloadedPhotos)
        extraPages = allPhotosCount - downloadedPhotosCount
        if (downloadedPhotosCount < allPhotosCount) {
            // The error shows only after the user answered the autofill question; before that,
            // setBackButtonEnabled shows it later when autofillAnswer is false.
            if (autofillEnabled != null) {
                showImportingPhotosOrCreatingProductError()
            }
        } else {
            // On full success, creation mode goes on to the creation check while both edit modes
            // pop back to the mode's start fragment.
            when (mode) {
                CREATE -> checkAutofillAnswersAndCreateProductIfItsReady()
                EDIT_ALBUM -> navigateToProduct()
                EDIT_SINGLE_PRINT -> navigateToProduct()
                else -> {
                }
            }
        }
    }

    /**
     * While importing or showing an error it shows the data-loss alert instead of leaving;
     * otherwise it goes back. Returns true in every case.
     */
    override fun isAnalyzing(): Boolean {
        if (isImportingState()) {
            requireUi().showDataWillBeLostAlert()
        } else {
            router.goBack()
        }
        return true
    }

    /**
     * The three phases where leaving would drop photo or creation work; creating and finished
     * phases are not included.
     */
    private fun isImportingState() = steps == Steps.IMPORTING_PHOTOS
            || steps == Steps.SHOWING_IMPORTING_PHOTOS_ERROR
            || steps == Steps.SHOWING_CREATING_PRODUCT_ERROR

    /**
     * In those phases it leaves the screen and clears the Lottie composition cache; in any other
     * phase nothing happens.
     */
    override fun onStartAutofill() {
        if (isImportingState()) {
            router.goBack()
            hideProgress()
        }
    }

    /**
     * In the creation error phase it only hides progress. Otherwise it shows the failed count, the
     * selected count and whether the downloaded photos reach getMinimumPhotosCount; nothing shows
     * while extraPages is null.
     */
    private suspend fun showImportingPhotosOrCreatingProductError() {
        if (steps == Steps.SHOWING_CREATING_PRODUCT_ERROR) {
            requireUi().hideProgress()
        } else {
            extraPages?.let { additionalPages ->
                requireUi().showPhotoCount(
                    additionalPages,
                    creationViewModel.selectedPhotos?.size ?: 0,
                    photos.size >= getMinimumPhotosCount()
                )
            }
        }
    }

    /**
     * Tasks are cancelled only when the presenter is not being kept for a configuration change, so
     * start() can restore them after recreation.
     */
    override fun setChangingConfig(changing: Boolean) {
        super.setChangingConfig(changing)
        if (!changing) {
            createProductTask.cancel()
            createAutofillTask.cancel()
            downloadPhotosTask.cancel()
            checkProgress.cancel()
        }
    }

    /**
     * Shows the stored step, then follows the same mode switch used at the end of a successful
     * import.
     */
    override fun showAutofillCompleted() {
        requireUi().showStep(currentStep)
        when (mode) {
            CREATE -> checkAutofillAnswersAndCreateProductIfItsReady()
            EDIT_ALBUM -> navigateToProduct()
            EDIT_SINGLE_PRINT -> navigateToProduct()
            else -> {
            }
        }
        refreshUi()
    }

    /**
     * loadInitialPhotos runs first so downloadMissingPhotos skips photos the product already has.
     */
    override fun start() {
        loadInitialPhotos()
        calculateAndUpdateAutofillExtraPagesUi()
        // Non-album types get autofillEnabled set to false without asking, so the autofill
        // question never shows for them.
        if (autofillEnabled == null && creationViewModel.productSubType != ProductSubType.Album) {
            val productSubType = creationViewModel.productSubType!!
            // only albums have the autofill step.
            if (!isAlbumSubType(productSubType)) {
                autofillEnabled = false
            }
        }
        // Restores the task that matches the saved phase; when restore() reports false during
        // import, a fresh download starts at zero progress.
        when (steps) {
            Steps.IMPORTING_PHOTOS -> {
                if (!downloadPhotosTask.restore()) {
                    requireUi().updateProgress(0)
                    downloadMissingPhotos()
                }
                checkProgress.start(Unit)
            }
            Steps.CREATING_PRODUCT -> createProductTask.restore()
            Steps.CREATE_PRODUCT_FINISHED -> createAutofillTask.restore()
            Steps.PROCESS_FINISHED -> finishProcess()
            else -> {
            }
        }
        refreshUi()
    }

    /**
     * While importing it only refreshes. Otherwise, with autofill off it creates minPages pages,
     * and with autofill on it needs an answer first. A true answer also waits for the more-photos
     * choice: false uses minPages, true counts downloaded photos. A null value at any level waits
     * for the user.
     */
    private fun checkAutofillAnswersAndCreateProductIfItsReady() {
        if (steps == Steps.IMPORTING_PHOTOS) {
            refreshUi()
        } else {
            requireUi().lifecycleScope.launchWhenCreated {
                val settings = getAlbumSettings()
                when (autofillEnabled) {
                    null -> {
                    }
                    false -> {
                        refreshUi()
                        requireUi().updateProgress(99, true)
                        proceedToCreateProduct(settings.minPages)
                    }
                    true -> {
                        if (autofillAnswer == null) {
                            // no answer, use selected photos. calculate based on that.
                            autofillAnswer = countAutofillPages(false) > settings.minPages
                        }
                        refreshUi()
                        when (autofillAnswer) {
                            true -> when (autofillUseMorePhotos) {
                                null -> {
                                }
                                false -> {
                                    // use the minimum page count.
                                    requireUi().updateProgress(99, true)
                                    proceedToCreateProduct(settings.minPages)
                                }
                                true -> {
                                    // use all downloaded photos
                                    requireUi().updateProgress(99, true)
                                    proceedToCreateProduct(countAutofillPages(true))
                                }
                            }
                            false -> {
                                requireUi().updateProgress(99, true)
                                proceedToCreateProduct(settings.minPages)
                            }
                            null -> {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The phase is set before executing so start() restores createProductTask if the presenter is
     * recreated mid-creation.
     */
    private suspend fun proceedToCreateProduct(pages: Int) {
        if (autofillEnabled == true) {
            currentStep = ProductPreWorkCreationStep.CROPPING_PHOTOS
        }
        steps = Steps.CREATING_PRODUCT
        val createProductParams = CreateProductInteractor.CreateProductParams(
            creationViewModel.createProductMetadataFromData(pages),
            photos
        )
        createProductTask.execute(createProductParams)
    }

    /**
     * An unanswered autofill question takes priority, then the more-photos question once the
     * answer is true but no choice was made.
     */
    private fun resolveCurrentStep() = when {
        autofillEnabled == null -> ProductPreWorkCreationStep.AUTOFILL
        autofillAnswer == true && autofillUseMorePhotos == null -> ProductPreWorkCreationStep.AUTOFILL_USE_MORE_PHOTOS
        else -> currentStep
    }

    private fun isAlbumSubType(type: ProductSubType) = type == ProductSubType.Album

    /**
     * Runs only when no photos are kept yet and the product has photos; it keeps those whose
     * origin is among the selected photos, so a null selection keeps none.
     */
    private fun loadInitialPhotos() {
        if (photos.isEmpty() && CoreUtils.isNotNullOrEmpty(creationViewModel.currentProductPhotos)) {
            val selectedPhotosSet = creationViewModel.selectedPhotos?.toSet()
                ?: setOf()
            creationViewModel.currentProductPhotos?.let { currentPhotos ->
                photos = currentPhotos.filter {
                    selectedPhotosSet.contains(it.origin)
                }
            }
        }
    }

    /**
     * A result takes precedence over an error; with both null only the refresh happens.
     */
    private fun handleProductCreated(
        result: CreateProductInteractor.CreateProductResult?,
        error: Throwable?
    ) {
        refreshUi()
        if (result != null) {
            steps = Steps.CREATE_PRODUCT_FINISHED
            createdProduct = result.productObject
            if (autofillEnabled == true) {
                createAutofillTask.execute(result.productId)
            } else {
                // no other task will be executed at this point in the algorithm
                finishProcess()
            }
        } else if (error != null) {
            // The error phase makes isImportingState true, so leaving shows the data-loss alert.
            steps = Steps.SHOWING_CREATING_PRODUCT_ERROR
            requireUi().updateProgress(99)
            requireUi().hideProgress()
        }
    }

    /**
     * Loads the album's layouts by id and then runs album autofill on them, delivering the result
     * on the main thread.
     */
    private val createAutofillTask = AsyncTask<Album, Long>(
        taskName = "ProductPreWorkCreationFragmentPresenter_createProduct",
        null,
        creator = { albumId ->
            loadAlbumInteractor.execute(AlbumLayoutInteractor.Params(albumId))
                .flatMap { (album, layouts, _) ->
                    autoFillInteractor.execute(
                        AutoFillAlbumInteractor.AutoFillAlbumParams(album, layouts, true)
                    )
                }.observeOn(mainThread())
        },
        onSuccess = {
            onAutofillAlbumCreated(it, null)
        },
        onError = {
            logger.error(it, "Failed to create product")
            onAutofillAlbumCreated(null, it)
        })

    /**
     * Success and failure end the same way: progress 100 and finishProcess; both arguments are
     * ignored.
     */
    private fun onAutofillAlbumCreated(album: Album?, error: Throwable?) {
        requireUi().updateProgress(100)
        finishProcess()
    }

    private fun handlePhotosProcessed(
        result: DownloadAndProcessPhotosInteractor.DownloadAndProcessPhotosResult?,
        error: Throwable?
    ) {
        // Failure drops all kept photos, so a retry requests every selected photo again.
        if (result == null) {
            steps = Steps.SHOWING_IMPORTING_PHOTOS_ERROR
            photos = listOf()
            requireUi().showError(ErrorType.GENERAL, 0, null, error)
        } else {
            // Success handling runs in a coroutine because it calls suspending code; the refresh
            // below can run before it finishes.
            requireUi().lifecycleScope.launchWhenCreated {
                handlePhotosProcessedSuccessful(result)
            }
        }
        refreshUi()
    }

    /**
     * Requests selected photos whose metadata is not the origin of a kept photo, e.g. selected A,
     * B and C with A kept requests B and C.
     */
    private fun downloadMissingPhotos() {
        downloadPhotosTask.execute(
            (creationViewModel.selectedPhotos ?: listOf())
                .let { selectedPhotos ->
                    photos.map { it.origin }.let {
                        selectedPhotos.filter { photo -> !it.contains(photo) }
                    }
                }
        )
    }

    private fun handlePhotosProgress(progress: Int) {
        // Download progress is scaled to 90%, so 100 shows 90, leaving room for the 99 set before
        // creation and the 100 after autofill.
        requireUi().updateProgress((progress * 0.9).toInt(), progress == 100)
        // With autofill on, 0–29 shows importing, 30–59 analyzing, 60–79 layouts and 80 or more
        // cropping; otherwise values above 50 show analyzing.
        currentStep = if (autofillEnabled == true) {
            when {
                progress < 30 -> ProductPreWorkCreationStep.IMPORTING_PHOTOS
                progress < 60 -> ProductPreWorkCreationStep.ANALYZING_IMAGES
                progress < 80 -> ProductPreWorkCreationStep.SELECTING_LAYOUTS
                else -> ProductPreWorkCreationStep.CROPPING_PHOTOS
            }
        } else {
            if (progress > 50) {
                ProductPreWorkCreationStep.ANALYZING_IMAGES
            } else {
                ProductPreWorkCreationStep.IMPORTING_PHOTOS
            }
        }
        refreshUi()
    }

    /**
     * Results arrive on the main thread; errors are logged and then passed to the same handler
     * with a null result.
     */
    private fun createCreateProductTask() =
        AsyncTask<CreateProductInteractor.CreateProductResult, CreateProductInteractor.CreateProductParams>(
            taskName = "ProductPreWorkCreationFragmentPresenter_createProduct",
            null,
            creator = { createProductInteractor.execute(it).observeOn(mainThread()) },
            onSuccess = { handleProductCreated(result = it, error = null) },
            onError = {
                logger.error(it, "Failed to create product")
                handleProductCreated(result = null, error = it)
            })

    /**
     * Takes the list of photo metadata to fetch and passes it on with a true flag; errors are
     * logged before handling.
     */
    private fun createDownloadProductPhotosTask() =
        AsyncTask<DownloadAndProcessPhotosInteractor.DownloadAndProcessPhotosResult, List<FileMetadata>>(
            taskName = "ProductPreWorkCreationFragmentPresenter_downloadPhotos",
            null,
            creator = {
                downloadAndProcessPhotosInteractor.execute(
                    DownloadAndProcessPhotosInteractor.DownloadAndProcessPhotosParams(
                        it,
                        true
                    )
                ).observeOn(mainThread())
            },
            onError = {
                logger.error(it, "Failed to download product photos")
                handlePhotosProcessed(result = null, error = it)
            },
            onSuccess = {
                handlePhotosProcessed(result = it, error = null)
            }
        )

    /**
     * Each emitted Int goes to handlePhotosProgress; errors are only logged and do not change the
     * phase.
     */
    private fun createTrackProcessPhotosProgress() = ObservableTask<Int, Unit>(
        taskName = "ProductPreWorkCreationFragmentPresenter_taskTrackProcessPhotosProgress",
        null,
        creator = { downloadAndProcessPhotosInteractor.getProgress().observeOn(mainThread()) },
        onError = { logger.error(it, "Failed notify progress") },
        onSuccess = { handlePhotosProgress(progress = it) }
    )

    /**
     * The phase is set first, so start() calls this again after recreation; CREATE mode needs
     * createdProduct and its id to be non-null.
     */
    private fun finishProcess() {
        steps = Steps.PROCESS_FINISHED
        hideProgress()
        when (mode) {
            CREATE -> router.showEditProduct(
                createdProduct!!.id!!,
                productType,
                true
            )
            EDIT_ALBUM -> navigateToProduct()
            EDIT_SINGLE_PRINT -> navigateToProduct()
            else -> {
            }
        }
    }

    /**
     * A shown title freezes refreshUi until showStepDescription or setProgressIndicatorVisible
     * clears the flag.
     */
    override fun showStepTitle(step: ProductPreWorkCreationStep) {
        stepInProgress = true
    }

    override fun showStepDescription(step: ProductPreWorkCreationStep) {
        stepInProgress = false
        // Shows currentStep directly, bypassing the autofill questions in resolveCurrentStep.
        requireUi().showStep(currentStep)
    }


    /**
     * Stored in the creation view model, so other screens in the creation flow share the same
     * photo list.
     */
    private var photos: List<Photo>
        get() = creationViewModel.downloadedPhotos
        set(value) {
            creationViewModel.downloadedPhotos = value
        }

    private fun refreshUi() {
        // Skipped during the import error phase so the error display is not replaced by a step.
        if (!stepInProgress && steps != Steps.SHOWING_IMPORTING_PHOTOS_ERROR) {
            requireUi().showStep(resolveCurrentStep())
        }
    }

    /**
     * Clears only the Lottie composition cache.
     */
    private fun hideProgress() {
        LottieCompositionCache.getInstance().clear()
    }

    private fun navigateToProduct(): Boolean {
        // Callers ignore the returned Boolean.
        return router.popBackStackTo(mode.startFragmentId)
    }

}

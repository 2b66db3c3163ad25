/*
 * Drives the dialog. On start it shows the in-progress count and loads the last product in the
 * background. When the load finishes, it stores the product and its page count on the main thread
 * and passes them to the view. Both button actions navigate through the HomeRouter: starting a new
 * project needs the loaded product, while continuing uses only the navigation arguments. product
 * and pageCount are the state shared by the load callback, refreshView and startNewProject. stop
 * cancels the load.
 */
package com.galtedor.ui.screens.dialog.projects

import androidx.lifecycle.coroutineScope
import com.galtedor.App
import com.galtedor.domain.interactor.product.album.AlbumLayoutInteractor
import com.galtedor.domain.interactor.product.singleprint.GetSinglePrintInfoInteractor
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.albums.getPagesCount
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.subType
import com.galtedor.ui.model.product.ProductItem
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.tasks.AsyncTask
import io.reactivex.android.schedulers.AndroidSchedulers

internal class ContinueProjectDialogFragmentPresenter(
    private val numberOfProjectsInProgress: Int,
    private val lastProduct: ProductItem,
    private val loadAlbumInteractor: AlbumLayoutInteractor,
    private val loadSinglePrintInteractor: GetSinglePrintInfoInteractor,
    router: HomeRouter
) : BaseMvpPresenter<ContinueProjectDialogView, Any, HomeRouter>(router),
    ContinueProjectDialogActions {

    /**
     * Both stay null until onProductLoaded runs, and refreshView and startNewProject skip the
     * product while they are null.
     */
    private var product: BaseProduct? = null
    private var pageCount: Int? = null

    private val logger = App.instance.logger["ContinueProjectDialogFragmentPresenter"]
    /**
     * Loads the product named by the input and returns it with its page count; errors are only
     * logged, so the dialog then shows no cover or subtitle.
     */
    private val loadProductTask =
        AsyncTask<Pair<BaseProduct, Int>, ProductItem>(
            TASK_LOAD_PRODUCT,
            null,
            creator = { (productId, type) ->
                when (type) {
                    ProductType.ALBUM -> {
                        loadAlbumInteractor.execute(AlbumLayoutInteractor.Params(albumId = productId))
                            .map { result: Triple<Album, List<Layout>, Boolean> ->
                                val (album, layouts) = result
                                // Pairs the album with the page count computed from its layouts.
                                album to album.getPagesCount(layouts, false)
                            }
                    }
                    ProductType.SINGLE_PRINT -> {
                        loadSinglePrintInteractor.execute(GetSinglePrintInfoInteractor.SinglePrintInfoParams(productId))
                            .map {
                                // For a single print, the page count is the number of entries in
                                // pages.
                                it.first.let { singlePrint -> singlePrint to singlePrint.pages.size }
                            }
                    }
                    else -> TODO()
                }
            },
            onSuccess = { (product, pageCount) ->
                // The load ends on the io thread; the view is set up on the main thread.
                AndroidSchedulers.mainThread().scheduleDirect { onProductLoaded(product, pageCount) }
            },
            onError = {
                logger.error(it, "Failed to load product")
            }
        )

    override fun start() {
        super.start()
        // The load starts before refreshView, so the count label is set at once and
        // onProductLoaded fills in the product view later.
        loadProductTask.execute(lastProduct)
        refreshView()
    }

    override fun stop() {
        super.stop()
        // Cancels the pending load when the presenter stops; the next start runs it again.
        loadProductTask.cancel()
    }

    override fun startNewProject() {
        // Does nothing until the product has loaded. An album or a photo single print opens
        // product creation for that subtype; any other subtype navigates with
        // cancelProjectsDialogAction.
        product?.let { product ->
            when (product.subType) {
                ProductSubType.Album,
                ProductSubType.SinglePrint.Photo -> {
                    router.navigateUsingNavController(
                        ContinueProjectsDialogDirections.productCreationGraphAction(product.subType)
                    )
                }
                else -> {
                    router.navigateUsingNavController(
                        ContinueProjectsDialogDirections.cancelProjectsDialogAction()
                    )
                }
            }
        }
    }

    /**
     * Example: a count of 1 with an album opens the album editor for lastProductId, while a count
     * of 3 with the same album takes closeProjectsDialogAction.
     */
    override fun continueLastProject() {
        val lastProductId = lastProduct.productId
        router.navigateUsingNavController(
            when {
                // The editor opens directly only when exactly one project is in progress. For any
                // other count the projects list opens instead.
                numberOfProjectsInProgress == 1 && lastProduct.productType == ProductType.ALBUM -> {
                    ContinueProjectsDialogDirections.albumEditorAction(lastProductId)
                }
                numberOfProjectsInProgress == 1 && lastProduct.productType == ProductType.SINGLE_PRINT -> {
                    ContinueProjectsDialogDirections.singlePrintEditorAction(lastProductId)
                }
                else -> {
                    ContinueProjectsDialogDirections.closeProjectsDialogAction()
                }
            }
        )
    }

    /**
     * Runs on the main thread, posted by onSuccess, so refreshView reads these fields on that same
     * thread.
     */
    private fun onProductLoaded(product: BaseProduct, pageCount: Int) {
        this.product = product
        this.pageCount = pageCount

        updatePagesCount(product)

        refreshView()
    }

    private fun updatePagesCount(product: BaseProduct) {
        ui.lifecycle.coroutineScope.launchWhenCreated {
        }
    }

    /**
     * Does nothing while no view is attached. Otherwise it always sets the count, and it sets the
     * product only after both fields have loaded.
     */
    private fun refreshView() {
        if (hasUi()) {
            val product = product
            val pageCount = pageCount
            ui.setProjectsInProgressCount(numberOfProjectsInProgress)
            if (product != null && pageCount != null) {
                ui.setupProduct(product, pageCount)
            }
        }
    }

    companion object {
        /**
         * The identifier passed to the AsyncTask for this load.
         */
        private const val TASK_LOAD_PRODUCT = "ContinueProjectDialogFragmentPresenterTASK_LOAD_PRODUCT"
    }
}

/*
 * Drives the projects screen. On start it shows loading and runs a list task that sorts products
 * newest edit first and hands them to the view on the main thread. Deleting a product runs a
 * one-shot task: success runs the list task again, and failure hides loading and may show an
 * error. Opening a product sends album and single-print products to their editors, unless the
 * product is still uploading. Both tasks drive the view's loading state and are cancelled in stop.
 */
package com.galtedor.ui.screens.home.projects.projects

import com.galtedor.GlobalNavDirections
import com.galtedor.App
import com.galtedor.account.Account
import com.galtedor.domain.interactor.cart.CartItemCountInteractor
import com.galtedor.domain.interactor.product.ProductListInteractor
import com.galtedor.domain.interactor.product.DeleteProductInteractor
import com.galtedor.domain.interactor.upload.CartUploadsInteractor
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.productType
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.screens.base.BaseMvpContract
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.base.ScreenWithCartCounterAndSpinnerIconPresenter
import com.galtedor.ui.screens.home.home.HomeFragmentDirections
import com.galtedor.ui.utils.tasks.AsyncTask
import com.galtedor.ui.utils.tasks.ObservableTask
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.core.component.inject

class ProjectsFragmentPresenter(
        galtedorAccount: Account,
        trackCartItemsCountInteractor: CartItemCountInteractor,
        private val loadProductsInteractor: ProductListInteractor,
        private val deleteProductInteractor: DeleteProductInteractor,
        trackUploadingInteractor: CartUploadsInteractor,
        router: HomeRouter
) : ScreenWithCartCounterAndSpinnerIconPresenter<ProjectsViewContract, Any, HomeRouter>(
        galtedorAccount,
        trackCartItemsCountInteractor,
        trackUploadingInteractor,
        router
), ProjectsPresenterContract {

    private val logger = App.instance.logger.get("ProjectsFragmentPresenter")

    /**
     * Read only in handleDeleteResult and resolved by Koin injection, not taken from the
     * constructor argument of the same name, which goes only to the base presenter.
     */
    private val galtedorAccount: Account by inject()

    /**
     * Loads products with default list parameters and sorts them by lastEdited in descending
     * order, so edits at times 5 and 9 list the 9 first. An error reaches handleProjectsResult
     * with an empty list.
     */
    private val createTrackProjectsTask: ObservableTask<List<BaseProduct>, Unit> = ObservableTask(
            taskName = "ProjectsFragmentPresenter_trackProjects",
            null,
            creator = {
                loadProductsInteractor.execute(ProductListInteractor.ProductListParams())
                        .map { list ->
                            list.sortedWith(Comparator { o1, o2 ->
                                o2.lastEdited.compareTo(o1.lastEdited)
                            })
                        }
                        .observeOn(AndroidSchedulers.mainThread())
            },
            onSuccess = { data -> handleProjectsResult(data, null) },
            onError = { throwable ->
                logger.error(throwable, "Failed to load projects")
                handleProjectsResult(emptyList(), throwable)
            }
    )

    /**
     * The request pairs a product with its type for DeleteParams; the result pair is (success,
     * error) and is observed on the main thread.
     */
    private val deleteProductTask: AsyncTask<Pair<Boolean, Throwable?>, Pair<BaseProduct, ProductType>> = AsyncTask(
            taskName = "ProjectOptionsDialogFragmentPresenter.TaskDeleteProduct",
            null,
            creator = { request ->
                deleteProductInteractor.execute(DeleteProductInteractor.DeleteParams(request.first, request.second))
                        .observeOn(AndroidSchedulers.mainThread())
            },
            onSuccess = { deleteInfo -> handleDeleteResult(deleteInfo.first, deleteInfo.second) },
            onError = { throwable ->
                logger.error(throwable, "Failed to delete product")
                handleDeleteResult(false, throwable)
            }
    )

    /**
     * The menu-driven open and a plain row click share openProduct, so both behave the same way.
     */
    override fun onProductOpenRequested(baseProduct: BaseProduct) {
        openProduct(baseProduct)
    }

    override fun onProductClicked(baseProduct: BaseProduct) {
        openProduct(baseProduct)
    }

    override fun onProductDeleteRequested(baseProduct: BaseProduct) {
        // Loading stays visible until a successful delete triggers a reload that delivers a new
        // list, or until the delete does not succeed.
        requireUi().showLoading()
        deleteProductTask.execute(baseProduct to baseProduct.productType)
    }

    override fun onProductMenuRequested(product: BaseProduct) = requireUi().showProductMenu(product)

    override fun canNavigateBack(): Boolean = router.navigateUp()

    override fun start() {
        super.start()
        requireUi().showLoading()
        // The first successful list emission or a load error hides this loading state.
        createTrackProjectsTask.execute(Unit)
    }

    /**
     * Both tasks are cancelled after the base stop, so any delete or list load still running is
     * dropped, and start must run the list task again.
     */
    override fun stop() {
        super.stop()
        deleteProductTask.cancel()
        createTrackProjectsTask.cancel()
    }

    private fun openProduct(product: BaseProduct) {
        // Products that are still uploading never open; the user only sees a message.
        if (product.isUploading) {
            requireUi().showUploadingMessage()
        } else {
            when (product.productType) {
                // The id!! assumes that a product opened from the list has an id; a null id throws
                // here.
                ProductType.ALBUM -> router.navigateUsingNavController(GlobalNavDirections.albumEditor(product.id!!))
                ProductType.SINGLE_PRINT -> router.navigateUsingNavController(GlobalNavDirections.singlePrintEditor(product.id!!))
                else -> { /* Other product types are not opened */
                }
            }
        }
    }

    /**
     * On success, the list is reloaded only when the account has a user id, and
     * handleProjectsResult then hides loading. Any result other than success hides loading, but an
     * error shows only when a throwable came with it, so the pair (false, null) just hides
     * loading.
     */
    private fun handleDeleteResult(success: Boolean, e: Throwable?) {
        if (success) {
            galtedorAccount.user?.id?.let { createTrackProjectsTask.execute(Unit) }
        } else if (e != null) {
            logger.warning(e, "Error deleting a product")
            requireUi().showError(BaseMvpContract.ErrorType.GENERAL, 0, null, e)
        }
        if (!success) requireUi().hideLoading()
    }

    /**
     * A null error together with a null list changes nothing, so loading stays visible.
     */
    private fun handleProjectsResult(list: List<BaseProduct>?, e: Throwable?) {
        // A successful non-null list is shown; an error hides loading and shows an error.
        if (e == null && list != null) {
            requireUi().hideLoading()
            requireUi().showProjects(list)
        } else if (e != null) {
            requireUi().hideLoading()
            requireUi().showError(BaseMvpContract.ErrorType.GENERAL, 0, null, e)
        }
    }

}

/*
 * Base presenter for home screens that show a cart counter and an upload spinner. It builds two
 * ObservableTasks once per presenter. On start they subscribe to the cart item count and to the
 * cart upload list, switch to the main thread and push results to the view. Stop ends both tasks.
 * Errors from either stream are only logged. Cart clicks navigate to the cart through the router.
 */
package com.galtedor.ui.screens.home.base

import com.galtedor.GlobalNavDirections
import com.galtedor.core.log.LogManager
import com.galtedor.account.Account
import com.galtedor.domain.interactor.cart.CartItemCountInteractor
import com.galtedor.domain.interactor.cart.CartItemCountInteractor.CartItemCountParams
import com.galtedor.domain.interactor.upload.CartUploadsInteractor
import com.galtedor.domain.interactor.upload.CartUploadsInteractor.Params
import com.galtedor.domain.model.uploads.ProductUploadInfo
import com.galtedor.domain.model.uploads.isProductUploading
import com.galtedor.ui.screens.base.BaseMvpPresenter
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.utils.tasks.ObservableTask
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

abstract class ScreenWithCartCounterAndSpinnerIconPresenter<U, S, R> :
    BaseMvpPresenter<U, S, R>,
    CartCounterPresenter<U, S>
    where U : CartCounterView, S : Any, R : HomeRouter {

  constructor(
      galtedorAccount: Account,
      trackCartItemsCountInteractor: CartItemCountInteractor,
      trackUploadingInteractor: CartUploadsInteractor,
      router: R
  ) : super(router) {
    this.account = galtedorAccount
    this.trackCartItemsCountInteractor = trackCartItemsCountInteractor
    this.trackUploadingInteractor = trackUploadingInteractor
  }

  private val logger = LogManager.instance["ScreenWithCartCounterPresenter"]

  private val account: Account

  private val trackCartItemsCountInteractor: CartItemCountInteractor

  private val trackUploadingInteractor: CartUploadsInteractor

  private val defaultTaskCompleteHandler: () -> Unit = {}

  /**
   * Property initializers build these tasks before the constructor body assigns account and the
   * interactors. This works because the producer lambdas read those fields only when they are
   * invoked, not when the task is built.
   */
  private val cartItemsCountTask = createTrackCartItemsCountTask()
  private val productUploadsTask = createTrackProductUploadsTask()

  private var cartItemsCount: Int = 0

  private fun createTrackCartItemsCountTask(): ObservableTask<Int, Unit> {
    // Throws if there is no signed-in user or the user has no id. The upload task, by contrast,
    // passes a possibly null id on.
    val taskProducer: (Unit) -> Observable<Int> = {
      trackCartItemsCountInteractor.execute(CartItemCountParams(account.user!!.id!!))
          .observeOn(AndroidSchedulers.mainThread())
    }
    val onNext: (Int) -> Unit = { itemCount ->
      cartItemsCount = itemCount
      requireUi().setCartCounter(itemCount)
    }
    val onError: (Throwable) -> Unit = { error ->
      logger.error(error, "Failed to track cart items count")
    }

    return ObservableTask(
        "ScreenWithCartCounterPresenter_trackCartItemsCount",
        null,
        taskProducer,
        onNext,
        onError,
        defaultTaskCompleteHandler
    )
  }

  private fun createTrackProductUploadsTask(): ObservableTask<List<ProductUploadInfo>, Unit> {
    val taskProducer: (Unit) -> Observable<List<ProductUploadInfo>> = {
      trackUploadingInteractor.execute(Params(account.user?.id))
          .observeOn(AndroidSchedulers.mainThread())
    }
    val onNext: (List<ProductUploadInfo>) -> Unit = { productUploadListInfo ->
      val uploadingProduct: ProductUploadInfo? = productUploadListInfo.firstOrNull {
        it.isProductUploading()
      }
      requireUi().setUploadingVisible(uploadingProduct != null)
    }
    val onError: (Throwable) -> Unit = { error ->
      logger.error(error, "Failed to track uploading")
    }

    return ObservableTask("_trackUploads", null, taskProducer, onNext, onError)
  }

  override fun onCartClicked() {
    router.navigateUsingNavController(GlobalNavDirections.cartAction())
  }

  override fun start() {
    super.start()
    // Resets the badge to zero so a stale value is not shown before the first count arrives.
    requireUi().setCartCounter(0)
    cartItemsCountTask.start(Unit)
    productUploadsTask.start(Unit)
  }

  override fun stop() {
    super.stop()

    // Stops both subscriptions so no further updates reach the view once the presenter has
    // stopped.
    cartItemsCountTask.stop()
    productUploadsTask.stop()
  }
}

/*
 * Schedules delayed reminder notifications through WorkManager, then decides whether to show them
 * once the work's Data comes back. Each schedule call reads a delay in seconds from a
 * remote-config Single and enqueues a one-time NotifyWorker request. The request's input Data
 * carries a type key and an optional JSON payload, and the tag doubles as its unique work name.
 * handleNotificationData reads the same two keys, switches on the type and, for product reminders,
 * reloads the product before showing anything. The cancel methods remove work by the same tags
 * that scheduling used.
 */
package com.galtedor.device.notification

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.galtedor.core.log.Logger
import com.galtedor.core.log.LogManager
import com.galtedor.account.Account
import com.galtedor.device.firebase.config.RemoteConfigManager
import com.galtedor.device.notification.works.NotifyWorker
import com.galtedor.domain.interactor.cart.LoadCartInteractorImpl
import com.galtedor.domain.interactor.cart.OrderByIdInteractor
import com.galtedor.domain.interactor.product.GetProductInteractor
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.ui.model.product.ProductItem
import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

class LocalNotificationSchedulerManagerImpl constructor(
  private val galtedorAccount: Account,
  private val notificationManager: NotificationSender,
  private val remoteConfigManager: RemoteConfigManager
) : NotificationScheduler, KoinComponent {
  private val logger: Logger = LogManager.instance.get(TAG)
  /**
   * Built lazily from the Koin-resolved local products repository, with this instance passed as
   * the second argument.
   */
  private val loadCartInteractor: OrderByIdInteractor by lazy {
    LoadCartInteractorImpl(get<LocalProductsRepository>(), this)
  }
  private val productInteractor: GetProductInteractor by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
  /**
   * Each delay Single is taken from remote config once, on first use, and every later schedule of
   * that kind subscribes to the same Single again.
   */
  private val cartNotCheckedOutSecondsSingle by lazy { remoteConfigManager.cartNotCheckedOutSeconds }
  private val productNotAddedToCartReminderSecondsSingle by lazy {
    remoteConfigManager.productNotAddedToCartReminderSeconds
  }

  override fun handleNotificationData(data: Data) {
    val notificationDataRaw = data.getString(NOTIFICATION_DATA_KEY)
    when (data.getString(NOTIFICATION_TYPE_KEY)) {
      // The cart reminder is acted on only while a signed-in user id exists when the Data is
      // handled.
      CHECKOUT_CART_WORK_TAG -> galtedorAccount.user?.id?.let { userId -> showReviewCartRemainderNotificationIfNeeded() }
      // Product reminders are typed with the unformatted format string itself, as
      // scheduleProductReminder writes it, so this constant match works even though each product's
      // tag differs.
      PRODUCT_CREATED_OR_UPDATED_WORK_TAG_FORMAT_STRING -> {
        // A null payload skips the reminder; otherwise the JSON written by scheduleProductReminder
        // is turned back into a ProductItem.
        notificationDataRaw?.fromJson(ProductItem::class.java)?.let { productItem ->
          showReviewProductReminderNotificationIfNeeded(productItem)
        }
      }
    }
  }

  override fun cancelProductReminder(productId: Long, productType: ProductType) {
    // Example: a type named A with id 42 gives "PRODUCT_CREATED_OR_UPDATED_WORK_TAG-A-42". That is
    // the tag scheduleProductReminder builds, so only that product's reminder is cancelled.
    val workTag = PRODUCT_CREATED_OR_UPDATED_WORK_TAG_FORMAT_STRING.format(productType.name, productId)
    cancelWork(workTag)
  }

  /**
   * All cart reminders share one fixed tag, so at most one is pending at a time.
   */
  override fun cancelCartReminder() = cancelWork(CHECKOUT_CART_WORK_TAG)

  override fun scheduleCartReminder() {
    // No payload is stored; the cart is loaded from the current user when the reminder is handled.
    scheduleAfterDelay(
      notificationType = CHECKOUT_CART_WORK_TAG,
      workTag = CHECKOUT_CART_WORK_TAG,
      data = null,
      delayObservable = cartNotCheckedOutSecondsSingle
    )
  }

  override fun scheduleProductReminder(productId: Long, productType: ProductType) {
    val workTag = PRODUCT_CREATED_OR_UPDATED_WORK_TAG_FORMAT_STRING.format(productType.name, productId)
    scheduleAfterDelay(
      notificationType = PRODUCT_CREATED_OR_UPDATED_WORK_TAG_FORMAT_STRING,
      workTag = workTag,
      data = ProductItem(productId, productType).toJson(),
      delayObservable = productNotAddedToCartReminderSecondsSingle
    )
  }

  private fun enqueueWork(
    notificationType: String,
    tag: String,
    data: String?,
    initialDelayInSeconds: Long
  ) {
    // A null data string is stored as null, which handleNotificationData reads back as a missing
    // payload.
    val dataBuilderData = Data.Builder()
      .putString(NOTIFICATION_TYPE_KEY, notificationType)
      .putString(NOTIFICATION_DATA_KEY, data)
      .build()
    val request = OneTimeWorkRequest
      .Builder(NotifyWorker::class.java)
      .setInitialDelay(initialDelayInSeconds, TimeUnit.SECONDS)
      .setInputData(dataBuilderData)
      .addTag(tag)
      .build()
    logger.debug("Notification scheduled, initialDelayInSeconds: $initialDelayInSeconds, tag: $tag, data: $data")
    // REPLACE keyed by the tag means scheduling the same reminder again drops the pending request
    // and restarts the delay, instead of stacking a second one.
    get<Context>().let { context ->
      WorkManager.getInstance(context)
        .beginUniqueWork(tag, ExistingWorkPolicy.REPLACE, request)
        .enqueue()
    }
  }

  @SuppressLint("CheckResult")
  private fun scheduleAfterDelay(
    notificationType: String,
    workTag: String,
    data: String?,
    delayObservable: Single<Long>
  ) {
    // Enqueuing happens only after the delay Single emits, on an io thread, so this method returns
    // before any work exists.
    delayObservable
      .subscribeOn(Schedulers.io())
      .observeOn(Schedulers.io())
      .subscribe { seconds ->
        enqueueWork(notificationType, workTag, data, seconds)
      }
  }

  private fun showReviewCartRemainderNotificationIfNeeded() = GlobalScope.launch(Dispatchers.IO) {
    galtedorAccount.user?.id
    val userId = galtedorAccount.user?.id!!
    // Runs on the IO dispatcher; the reminder goes on only when the loaded order has at least one
    // item.
    val order = loadCartInteractor.run(OrderByIdInteractor.OrderByIdParams(userId))
    if (order?.orderItems?.isNotEmpty() == true) {
      notificationManager.getRemindersChannel()
    }
  }

  @SuppressLint("CheckResult")
  private fun showReviewProductReminderNotificationIfNeeded(productItem: ProductItem) {
    // The product is fetched again when the reminder fires; if the lookup errors, only a warning
    // is logged and no notification is shown.
    productInteractor
      .execute(GetProductInteractor.GetProductParams(productItem.productId, productItem.productType))
      .subscribeBy(onError = { error ->
        logger.warning(error, "Product does not exist, $productItem")
      }) {
        notificationManager.showProductNotification(productItem.productId, productItem.productType)
      }
  }

  /**
   * Both helpers use the single Gson instance in the companion object.
   */
  private fun String.fromJson(clazz: Class<ProductItem>) = gson.fromJson(this, clazz)

  private fun Any.toJson() = gson.toJson(this)

  private fun cancelWork(workTag: String) {
    // cancelAllWorkByTag works here because enqueueWork gives each request a tag equal to its
    // unique work name.
    get<Context>().let { context -> WorkManager.getInstance(context).cancelAllWorkByTag(workTag) }
    logger.debug("Notification unscheduled, key: $workTag")
  }

  companion object {
    private const val NOTIFICATION_TYPE_KEY = "NOTIFICATION_TYPE_KEY"
    private const val NOTIFICATION_DATA_KEY = "NOTIFICATION_DATA_KEY"
    private const val CHECKOUT_CART_WORK_TAG = "CHECKOUT_CART_WORK_TAG"
    /**
     * %s takes the product type's name and %d the product id.
     */
    private const val PRODUCT_CREATED_OR_UPDATED_WORK_TAG_FORMAT_STRING = "PRODUCT_CREATED_OR_UPDATED_WORK_TAG-%s-%d"

    private val TAG = LocalNotificationSchedulerManagerImpl::class.java.name
    private val gson = Gson()
  }
}

/*
 * Uploads one locally stored album or single-print product to the server as a background
 * WorkManager job. createRequest stores the product id and type name in the input data and returns
 * the request with a tag. doWork reads them back, loads the product and its order, marks the
 * upload running, then passes the product, API, user and sync helpers to the order repository's
 * album or single-print path. Success and failure are both reported to the upload coordinator.
 */
package com.galtedor.device.uploads

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.galtedor.account.Account
import com.galtedor.data.repository.galtedor.settings.SettingsDataSource
import com.galtedor.data.repository.galtedor.uploads.UploadWorkerCoordinator
import com.galtedor.data.rest.galtedor.GaltedorApi
import com.galtedor.domain.exception.api.AlbumUploadLimitExceedException
import com.galtedor.domain.exception.api.GaltedorApiException
import com.galtedor.domain.model.toProductItem
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.uploads.UploadStatus
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.OrderExternalIdUpdater
import com.galtedor.domain.repository.galtedor.OrderRepository
import com.galtedor.domain.repository.galtedor.OrderSyncAdapter
import com.galtedor.ui.model.product.ProductItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

class CreateOrUpdateProductOnServerWork(
  context: Context,
  workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams), KoinComponent {
  private val localProductsRepository: LocalProductsRepository by inject()
  private val userSession: Account by inject()
  private val galtedorApi: GaltedorApi by inject()
  private val settingsRepository: SettingsDataSource by inject()
  private val uploadRepository: UploadWorkerCoordinator by inject()
  private val productUploader: OrderRepository by inject()
  /**
   * Building these helpers reads localProductsRepository, so its lazy injection resolves as soon
   * as the worker is constructed.
   */
  private val productSyncHelper = OrderSyncAdapter(localProductsRepository)
  private val orderIdUpdater = OrderExternalIdUpdater(localProductsRepository)

  override suspend fun doWork(): Result {
    // The keys and cast types must match what createRequest writes; a missing key or another type
    // throws here, before the try block, so no status update or retry handling runs.
    val productId = inputData.keyValueMap["PRODUCT_ID_KEY"] as Long
    val productType = (inputData.keyValueMap["PRODUCT_TYPE_KEY"] as String)
      .let {
        // Any name other than ALBUM, including an unknown one, is treated as SINGLE_PRINT.
        val type =
          if (it == ProductType.ALBUM.name) ProductType.ALBUM
          else ProductType.SINGLE_PRINT
        type
      }
    // A product deleted since scheduling fails here, also outside the try block.
    val product = localProductsRepository.getProductByIdAndType(productId, productType)!!

    val order = localProductsRepository.getOrderByProduct(productId, productType)
    // With no order or no internal id, an empty id is passed on instead of null.
    val orderExternalId = order?.internalId?.toString().orEmpty()

    // The running status is set before the upload starts, so the coordinator sees progress even if
    // the upload then throws.
    uploadRepository.updateProductUploadInfoStatus(
      product.toProductItem(),
      UploadStatus.RUNNING
    )

    return try {

      when (productType) {
        ProductType.ALBUM -> {

          val layouts = settingsRepository.getLayouts()
          val user = userSession.user!!
          productUploader.uploadAlbum(
            product.album(),
            orderExternalId,
            layouts,
            user,
            galtedorApi,
            productSyncHelper,
            orderIdUpdater
          )
        }
        ProductType.SINGLE_PRINT -> {
          val user = userSession.user!!
          productUploader.createSinglePrintOrder(
            product.singlePrint(),
            orderExternalId,
            user,
            galtedorApi,
            productSyncHelper,
            orderIdUpdater
          )
        }
        else -> {
          // Other product types are not uploaded here.
        }
      }

      uploadRepository.updateProductContentWorkerFinished(product.toProductItem())
      Result.success()
    } catch (e: Throwable) {
      // The error is handed to the coordinator so it can record why the upload stopped.
      uploadRepository.updateProductContentWorkerFinished(product.toProductItem(), e)

      // API errors and the album limit end the work for good; any other throwable asks WorkManager
      // to run it again under the backoff set in createRequest.
      when (e) {
        is GaltedorApiException, is AlbumUploadLimitExceedException -> Result.failure()
        else -> Result.retry()
      }
    }
  }

  companion object RequestFactory {
    fun createRequest(
      productItem: ProductItem
    ): Pair<String, OneTimeWorkRequest> {

      // The job waits until a network connection is available.
      val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()

      val data = workDataOf(
        "PRODUCT_ID_KEY" to productItem.productId,
        "PRODUCT_TYPE_KEY" to productItem.productType.name
      )

      val tag = "create_or_update_product_on_server:${productItem.productId}-${productItem.productType}"
      // With linear backoff each retry waits ten seconds times the attempt count: about 10, then
      // 20, then 30 seconds.
      return tag to OneTimeWorkRequest.Builder(CreateOrUpdateProductOnServerWork::class.java)
        .setInitialDelay(0, TimeUnit.MILLISECONDS)
        .setConstraints(constraints)
        .setInputData(data)
        .setBackoffCriteria(BackoffPolicy.LINEAR, 10L, TimeUnit.SECONDS)
        .build()
    }
  }
}

/*
 * Starts phase three of a product upload. It records the phase change, enqueues the content-update
 * work, and then marks the upload as running.
 */
package com.galtedor.data.repository.galtedor.uploads

import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager

import com.galtedor.device.uploads.UpdateProductContentWork
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.toProductItem
import com.galtedor.ui.screens.home.product.ProductUploadPhase

internal suspend fun UploadProductManagerImpl.phaseThreeUpdateProductContent(product: BaseProduct) {
    invokeChangeProductPhase(ProductUploadPhase.P3_UPDATE_PRODUCT_CONTENT, product)
    // REPLACE cancels any unfinished work that has the same unique name, so a repeated call
    // restarts the content update.
    UpdateProductContentWork.createWorkRequest(product.toProductItem()).let { (tag, request) ->
        WorkManager.getInstance(context).enqueueUniqueWork(
            tag,
            ExistingWorkPolicy.REPLACE,
            request
        )
    }
    markCurrentUploadAsRunning(product)
}

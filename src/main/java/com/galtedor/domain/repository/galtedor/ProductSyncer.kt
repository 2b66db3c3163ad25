/*
 * Declares product syncing as suspend calls, with isSyncing for a quick check and a Flow of upload
 * states to observe.
 */
package com.galtedor.domain.repository.galtedor

import com.galtedor.domain.model.BaseProduct
import kotlinx.coroutines.flow.Flow

interface ProductSyncer {
    val isSyncing: Boolean
    suspend fun syncAll()
    suspend fun syncProduct(product: BaseProduct)
    suspend fun removeProduct(product: BaseProduct)
    fun close()
    fun getSyncStatusFlow(): Flow<ProductUploadState>
}

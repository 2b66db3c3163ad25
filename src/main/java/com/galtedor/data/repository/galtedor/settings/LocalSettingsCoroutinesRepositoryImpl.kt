/*
 * Adapts the blocking settings repository to suspend functions. Three getters first try the OrNull
 * accessor on the caller's thread. They switch to the dispatcher (Default unless one is injected)
 * only when that accessor returns null. Layouts always load on the dispatcher.
 */
package com.galtedor.data.repository.galtedor.settings

import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocalSettingsCoroutinesRepositoryImpl(
    private val localSettingsRepository: ProductSettingsRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) : SettingsDataSource {

    /**
     * Example: a non-null getAlbumSettingsOrNull result returns with no thread switch; a null
     * result falls through to getAlbumSettings inside withContext.
     */
    override suspend fun getAlbumSettings(): AlbumSettings =
        localSettingsRepository.getAlbumSettingsOrNull() ?:
        withContext(dispatcher) { localSettingsRepository.getAlbumSettings() }

    override suspend fun getLayouts(): List<Layout> =
        withContext(dispatcher) {
            // Layouts are built from the provider's full layout list, with no OrNull fast path.
            localSettingsRepository.getLayouts(
                localSettingsRepository.provider.allLayouts())
        }

    override suspend fun getSinglePrintSettings(): SinglePrintSettings =
        localSettingsRepository.getSinglePrintSettingsOrNull() ?:
        withContext(dispatcher) { localSettingsRepository.getSinglePrintSettings() }

    override suspend fun getProductOptions(): Set<ProductOptions> =
        localSettingsRepository.getProductOptionsOrNull() ?:
        withContext(dispatcher) { localSettingsRepository.getProductOptions() }

}

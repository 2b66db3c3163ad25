/*
 * Estimates page count on the Default dispatcher from settings-source layouts and album settings,
 * the album size matching the id, and the photo count, via the layouter.
 */
package com.galtedor.domain.interactor.autofill

import com.galtedor.data.repository.galtedor.settings.SettingsDataSource
import com.galtedor.services.layouter.AlbumLayouter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AutoFillGetRecommendedPageCountInteractorImpl(
    private val autoFill: AlbumLayouter,
    private val settingsCoroutinesRepository: SettingsDataSource
) : AutoFillInteractor {

    override suspend fun run(params: AutoFillInteractor.Params) = withContext(Dispatchers.Default) {
        val layouts = settingsCoroutinesRepository.getLayouts()
        val albumSettings = settingsCoroutinesRepository.getAlbumSettings()
        // Throws NoSuchElementException when no configured size has this id.
        val albumSize = albumSettings.albumSizes.first { it.id == params.albumSizeId }
        return@withContext autoFill.countPages(albumSize, params.numberOfPhotos, layouts, albumSettings)
    }
}

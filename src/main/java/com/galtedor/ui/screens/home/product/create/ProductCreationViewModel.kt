/*
 * Holds the product being built across the creation screens, keeping each choice in the
 * SavedStateHandle so it survives process recreation. Earlier screens set the subtype, size and
 * photo properties. createProductMetadataFromData then combines them with default settings from
 * the injected settings source into a Product. clearState empties the saved choices for a new
 * flow.
 */
package com.galtedor.ui.screens.home.product.create

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.galtedor.data.repository.galtedor.settings.SettingsDataSource
import com.galtedor.device.utils.SavedStateDefaultProperty
import com.galtedor.device.utils.SavedStateProperty
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.product.Product
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.product.singleprintsettings.getDefaultPaper
import com.galtedor.ui.model.product.settings.SizeSetting
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.xmartlabs.swissknife.core.extensions.exhaustive

class ProductCreationViewModel(
    handle: SavedStateHandle
) : ViewModel(), KoinComponent {

    /**
     * Koin's inject() is lazy, so the settings source is resolved on first use in
     * createProductMetadataFromData rather than at construction.
     */
    private val settingsRepository: SettingsDataSource by inject()

    var productSubType: ProductSubType? by SavedStateProperty("PRODUCT_TYPE_SAVE_KEY", handle)
    var sizeSetting: SizeSetting? by SavedStateProperty("PRODUCT_SIZE_SAVE_KEY", handle)
    var selectedPhotos: List<FileMetadata>? by SavedStateProperty("PRODUCT_PHOTOS_SAVE_KEY", handle)
    var currentProductPhotos: List<Photo>? by SavedStateProperty("PRODUCT_PHOTOS_CURRENT_STATE_KEY", handle)
    var inUsePhotos: Set<FileMetadata> by SavedStateDefaultProperty("PRODUCT_PHOTOS_IN_USE_KEY", handle, emptySet())
    var ladiesPrint: Boolean by SavedStateDefaultProperty("PRODUCT_LAIDIES_PRINT_SAVE_KEY", handle, false)
    var downloadedPhotos: List<Photo> by SavedStateDefaultProperty("PRODUCT_PHOTOS_DOWNLOADED", handle, emptyList())

    /**
     * Throws NullPointerException if productSubType or sizeSetting is still null, so both must be
     * set before this is called. Album and single print settings are both read before branching,
     * though each branch uses only one.
     */
    suspend fun createProductMetadataFromData(pages: Int): Product {
        val albumSettings = settingsRepository.getAlbumSettings()
        val settings = settingsRepository.getSinglePrintSettings()
        return when (val subType = productSubType!!) {
            // A missing default cover or paper becomes -1L; for example, an album with no default
            // cover gets coversId -1. Single prints choose their default paper by subtype and pass
            // no cover id.
            ProductSubType.Album -> Product(
                sizesId = sizeSetting!!.id,
                coversId = albumSettings.defaultCover?.albumCoverId ?: -1L,
                paperId = albumSettings.defaultPaper?.albumPaperId ?: -1L,
                minPhoto = albumSettings.minPhotos,
                width = sizeSetting!!.width,
                height = sizeSetting!!.height,
                subType = subType,
                pages = pages,
                ladiesPrint = ladiesPrint
            )
            is ProductSubType.SinglePrint -> Product(
                sizesId = sizeSetting!!.id,
                paperId = settings.getDefaultPaper(subType)?.id ?: -1L,
                minPhoto = settings.minPhotos,
                width = sizeSetting!!.width,
                height = sizeSetting!!.height,
                subType = subType,
                pages = pages,
                ladiesPrint = ladiesPrint
            )
        }.also { it.exhaustive }
    }

    /**
     * ladiesPrint is not reset here and keeps its last value into the next flow.
     */
    fun clearState() {
        productSubType = null
        sizeSetting = null
        selectedPhotos = null
        currentProductPhotos = null
        inUsePhotos = emptySet()
        downloadedPhotos = emptyList()
    }
}

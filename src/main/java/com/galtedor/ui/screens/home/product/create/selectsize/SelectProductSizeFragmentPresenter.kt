/*
 * Loads the sizes that are valid for the current product sub-type and sends them to the view. It
 * then records the user's choice on the shared creation view model and moves on to adding photos.
 * start calls updateUi, which shows the product type right away and then launches a coroutine on
 * the view's lifecycle scope to fetch the settings. The base presenter runs in CREATE mode with
 * the settings data source and the router.
 */
package com.galtedor.ui.screens.home.product.create.selectsize

import androidx.lifecycle.lifecycleScope
import com.galtedor.data.repository.galtedor.settings.SettingsDataSource
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.product.singleprintsettings.getValidSinglePrintSizes
import com.galtedor.ui.model.product.settings.SizeSetting
import com.galtedor.ui.model.product.settings.toAlbumSizeSettings
import com.galtedor.ui.model.product.settings.toSinglePrintSizeSettings
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.product.create.ProductCreationMode
import com.galtedor.ui.screens.home.product.create.ProductCreationPresenter

internal class SelectProductSizeFragmentPresenter(
    localSettingsCoroutinesRepository: SettingsDataSource,
    router: HomeRouter
) : ProductCreationPresenter<SizeView, Any, HomeRouter>(
    ProductCreationMode.CREATE,
    localSettingsCoroutinesRepository,
    router
),
    SizePresenter {

    override fun start() {
        updateUi()
    }

    override fun onSizeSelected(sizeSetting: SizeSetting) {
        // The size is set before navigating, so it is already in place when the add-photos step
        // opens.
        creationViewModel.sizeSetting = sizeSetting
        router.navigateUsingNavController(SizeFragmentDirections.actionToAddPhotos())
    }

    override fun onContinue() {
        router.navigateUp()
    }

    private fun updateUi() {
        // The property is copied to a local val so the when below can smart-cast it to
        // SinglePrint; Kotlin cannot smart-cast a property like this.
        val productSubType = productSubType
        ui.showProductType(productSubType)
        // launchWhenCreated holds the block until the view's lifecycle reaches at least CREATED,
        // and the block is cancelled along with that lifecycle.
        ui.lifecycleScope.launchWhenCreated {
            when (productSubType) {
                ProductSubType.Album -> {
                    val albumSettings = getAlbumSettings()
                    ui.showSizes(albumSettings.validAlbumSizes.toAlbumSizeSettings())
                }

                is ProductSubType.SinglePrint -> {
                    val singlePrintSettings = getSinglePrintSettings()
                    // For single prints, the settings are filtered by the given sub-type. For
                    // albums, validAlbumSizes is used as it is.
                    val singlePrintProductSetting = singlePrintSettings.getValidSinglePrintSizes(productSubType)
                    ui.showSizes(singlePrintProductSetting.toSinglePrintSizeSettings())
                }
            }
        }
    }
}

/*
 * Runs the description step of product creation in CREATE mode. start records the selected subtype
 * in the shared creationViewModel, shows that subtype, and then calls updateUi. updateUi computes
 * the price and reflects the switch state. The switch is stored only in
 * creationViewModel.ladiesPrint, which onSwitchChanged writes to. The next and back buttons go
 * through the router, and help is shown by the UI.
 */
package com.galtedor.ui.screens.home.product.create.description

import androidx.lifecycle.lifecycleScope
import com.galtedor.data.repository.galtedor.settings.SettingsDataSource
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.price.PriceCalculator
import com.galtedor.domain.settings.UserSettings
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.product.create.ProductCreationMode
import com.galtedor.ui.screens.home.product.create.ProductCreationPresenter
import java.math.BigDecimal

class ProductDescriptionFragmentPresenter(
    private val selectedProductType: ProductSubType,
    private val priceCalculator: PriceCalculator,
    private val applicationSettings: UserSettings,
    localSettingsCoroutinesRepository: SettingsDataSource,
    router: HomeRouter
) : ProductCreationPresenter<ProductDescriptionView, Any, HomeRouter>(ProductCreationMode.CREATE, localSettingsCoroutinesRepository, router),
    ProductDescriptionPresenterContract {

    private fun updateUi() {
        // The price is computed in a coroutine on the UI's lifecycle scope, so it is shown only
        // once the UI is at least CREATED, and it is dropped if that scope ends. The switch line
        // below does not wait for the price.
        ui.lifecycleScope.launchWhenCreated {
            // Album is matched as a single object, while every SinglePrint variant shares one
            // branch. That branch passes the subtype, cast to SinglePrint, to the calculator.
            // Being an expression, this when must cover every subtype.
            val price: BigDecimal = when (productSubType) {
                ProductSubType.Album ->
                    priceCalculator.calculateAlbumPrice(getAlbumSettings())
                is ProductSubType.SinglePrint ->
                    priceCalculator.getSinglePrintPrice(
                        getSinglePrintSettings(),
                        productSubType as ProductSubType.SinglePrint
                    )
            }
            ui.showPrice(price, applicationSettings.currency)
        }

        ui.setSwitchChecked(isSettingEnabled)
    }

    /**
     * No backing field exists here. Reads and writes go straight to creationViewModel.ladiesPrint.
     */
    private var isSettingEnabled: Boolean
        get() = creationViewModel.ladiesPrint
        set(value) {
            creationViewModel.ladiesPrint = value
        }

    override fun onSwitchChanged(isChecked: Boolean) {
        isSettingEnabled = isChecked
    }

    override fun onNextClicked() {
        router.navigate(ProductDescriptionFragmentDirections.nextAction())
    }

    override fun onBackClicked() {
        router.navigateUp()
    }

    override fun onHelpClicked() {
        ui.showHelp()
    }

    /**
     * The base start runs first. The subtype is then written to creationViewModel before it is
     * shown and before updateUi calculates from it.
     */
    override fun start() {
        super.start()
        creationViewModel.productSubType = selectedProductType
        ui.showProductType(selectedProductType)
        updateUi()
    }
}

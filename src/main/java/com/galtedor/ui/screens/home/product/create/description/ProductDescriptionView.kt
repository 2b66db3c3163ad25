package com.galtedor.ui.screens.home.product.create.description

import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.ui.screens.base.BaseView
import java.math.BigDecimal

/**
 * Display calls made by the presenter. showPrice can arrive after setSwitchChecked, because the
 * price is computed asynchronously.
 */
interface ProductDescriptionView : BaseView {

    /**
     * Show [productType] in the views.
     */
    fun showProductType(productType: ProductSubType)

    /**
     * Show the [price] in the given [currency].
     */
    fun showPrice(price: BigDecimal, currency: CurrencyInfo)

    /**
     * Show the help.
     */
    fun showHelp()

    /**
     * Sets the state of the switch.
     */
    fun setSwitchChecked(isChecked: Boolean)
}

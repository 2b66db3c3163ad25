/*
 * Bundles canvas product data, namely delivery details, a price and the size and border lists, as
 * one ProductSettings subtype.
 */
package com.galtedor.domain.model.product.canvassettings

import com.galtedor.domain.model.product.ProductSettings

import java.io.Serializable
import java.math.BigDecimal

data class CanvasSettings (
    val  deliveryTime: String,
    val deliveryCountryCode: String,
    val deliveryCountryName: String,
    val price: BigDecimal,
    val canvasSizes: List<CanvasSizeInfo>,
    val canvasBorders: List<CanvasBorderInfo>
)
    : ProductSettings(), Serializable

package com.galtedor.domain.model.order

import com.galtedor.ui.model.product.ProductItem

import java.math.BigDecimal

/**
 * Unit price times quantity, without addons. For example, 12.50 with quantity 3 gives 37.50.
 */
val OrderItem.priceWithQuantity: BigDecimal
    get() {
        return this.price.multiply(BigDecimal.valueOf(quantity.toLong()))
    }

/**
 * Addon prices are added once per item, not per unit. For example, 10 × 3 plus addons 2 and 1
 * gives 33.
 */
val OrderItem.priceWithQuantityAndAddons: BigDecimal
    get() {
        var priceWithAddons = priceWithQuantity
        var priceForAddons = BigDecimal.ZERO
        productOption.map {
            priceForAddons = priceForAddons.add(it.price)
        }
        priceWithAddons = priceWithAddons.add(priceForAddons)
        return priceWithAddons
    }

val OrderItem.productItem: ProductItem
    get() {
        return ProductItem(productId, productType)
    }

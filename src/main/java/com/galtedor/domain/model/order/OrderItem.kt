package com.galtedor.domain.model.order

import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.getProductType
import com.galtedor.domain.model.getSubType
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.singleprints.SinglePrint
import java.math.BigDecimal
import com.galtedor.ui.model.product.ProductItem

data class OrderItem(
    val id: Long,
    val quantity: Int,
    val orderId: Long,
    val productOption: Set<ProductOptions>,
    val product: BaseProduct,
    val price: BigDecimal,
    val currencyCode: String,
) {
    val productType: ProductType by lazy { product.getProductType() }

    val subType: ProductSubType by lazy { product.getSubType() }

    /**
     * The cast runs on first read and throws ClassCastException for any product that isn't an
     * Album.
     */
    val album: Album by lazy { product as Album }

    val singlePrint: SinglePrint by lazy { product as SinglePrint }

    /**
     * Throws NullPointerException on first read if the product has no id.
     */
    val productId: Long by lazy { product.id!! }

    val productExternalId: Long? by lazy {
        // Only albums and single prints are handled; other types throw IllegalStateException.
        when (product.getProductType()) {
            ProductType.ALBUM -> (product as Album).externalId
            ProductType.SINGLE_PRINT -> (product as SinglePrint).externalId
            else -> throw IllegalStateException()
        }
    }
}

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

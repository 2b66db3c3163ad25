/*
 * Narrows a product's type to the digital kinds, so every digital product reports a
 * DigitalProductType.
 */
package com.galtedor.domain.model.product

interface DigitalProduct : GaltedorProduct {
    override val productType: DigitalProductType
}

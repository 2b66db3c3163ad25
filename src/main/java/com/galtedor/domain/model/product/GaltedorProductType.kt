package com.galtedor.domain.model.product

import android.os.Parcelable

/**
 * Type of a [GaltedorProduct]: PhysicalProductType (ALBUM, SINGLE_PRINT) or DigitalProductType
 * (GIFT_CARD). The names of the physical types are the names of the [ProductType] constants.
 */
interface GaltedorProductType : Parcelable {
    val name: String
}

/*
 * Makes a product id and product type parcelable so they can be passed as one value.
 */
package com.galtedor.ui.model.product

import android.os.Parcel
import android.os.Parcelable

import com.galtedor.domain.model.product.ProductType

data class ProductItem(
    val productId: Long,
    val productType: ProductType
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(productId)
        // The enum is sent as its name. On reading, the !! throws if the string is null, and
        // valueOf throws IllegalArgumentException if no constant matches.
        parcel.writeString(productType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductItem> {
        override fun createFromParcel(parcel: Parcel): ProductItem {
            return ProductItem(
                parcel.readLong(),
                ProductType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ProductItem?> {
            return arrayOfNulls(size)
        }
    }
}

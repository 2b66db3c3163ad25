/*
 * Parcelable UI model of one order line, holding its quantity, chosen product options, product,
 * unit price and currency. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * the same order, and the option set travels as a count followed by that many parcelables.
 */
package com.galtedor.ui.model.order

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.domain.model.BaseProduct
import com.galtedor.ui.model.product.ProductOptions
import java.math.BigDecimal

class OrderItem(
    val id: Long,
    var quantity: Int,
    val orderId: Long,
    val productOptions: Set<ProductOptions>,
    val product: BaseProduct,
    val price: BigDecimal,
    val currencyCode: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeLong(id)
            writeInt(quantity)
            writeLong(orderId)
            // The count comes first so the reader knows how many option parcelables follow.
            writeInt(productOptions.size)
            productOptions.forEach { writeParcelable(it, flags) }
            writeParcelable(product, flags)
            writeSerializable(price)
            writeString(currencyCode)
        }
    }

    companion object CREATOR : Parcelable.Creator<OrderItem> {
        override fun createFromParcel(parcel: Parcel): OrderItem = parcel.run {
            val id = readLong()
            val quantity = readInt()
            val orderId = readLong()
            val setSize = readInt()
            // LinkedHashSet keeps options in the order they were written, and the count presizes
            // it; a count of zero gives an empty set.
            val productOptionsSet = LinkedHashSet<ProductOptions>(setSize)
            repeat(setSize) {
                productOptionsSet.add(readParcelable(OrderItem::class.java.classLoader)!!)
            }

            val product = readParcelable<BaseProduct>(OrderItem::class.java.classLoader)!!
            // The price is written with writeSerializable, so it is read back the same way and
            // cast to BigDecimal.
            val price = readSerializable() as BigDecimal
            // A null currency code in the parcel makes this assertion throw.
            val currencyCode = readString()!!
            OrderItem(
                id, quantity, orderId, productOptionsSet, product,
                price, currencyCode
            )
        }

        override fun newArray(size: Int): Array<OrderItem?> {
            return arrayOfNulls(size)
        }
    }
}

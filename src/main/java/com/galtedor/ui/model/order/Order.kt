/*
 * Carries an order's identifiers, pricing, shipping address, items and payment details between
 * Android components as a Parcel. writeToParcel writes the fields in declaration order, and
 * Creator.createFromParcel reads the same sequence back positionally, so the two methods must
 * always change together. Nullable numbers, the address and the payment type are each preceded by
 * an int presence flag, enums travel by name, and money values and the UUID go through Java
 * serialization. Nested items and the address are written inline and rebuilt through their own
 * creators.
 */
package com.galtedor.ui.model.order

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.data.rest.galtedor.model.order.OrderPaymentType
import com.galtedor.domain.model.order.OrderStatus
import com.galtedor.ui.model.address.ShippingAddress
import com.galtedor.ui.model.address.shippingAddressParcelCreator
import java.math.BigDecimal
import java.util.UUID

/**
 * The parcel holds no field names, so adding, removing or reordering a constructor parameter needs
 * matching edits in both writeToParcel and createFromParcel.
 */
data class Order(
        val id: Long?,
        val externalId: String?,
        val userId: Long?,
        val currencyCode: String?,
        var couponCode: String?,
        val cashOnDelivery: Boolean,
        val validationNumber: Long?,
        var applyCreditBalance: Boolean,
        val status: OrderStatus,
        val price: BigDecimal?,
        val priceUSD: BigDecimal?,
        val shippingAddress: ShippingAddress?,
        val purchasedDate: Long?,
        val deliveredDate: Long?,
        val orderItems: List<OrderItem>,
        val discountPrice: BigDecimal?,
        val creditPrice: BigDecimal?,
        val deliveryDays: Int?,
        val deliveryPrice: BigDecimal?,
        val paymentType: OrderPaymentType?,
        val internalId: UUID,
        val vat: Float,
        val cashOnDeliveryPrice: BigDecimal
) : Parcelable
{
    override fun describeContents(): Int
    {
        // Zero because no file descriptors are written into the parcel.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        // Presence-flag pattern: id = 42 writes int 1 then long 42, while null writes only int 0
        // and the reader then skips the readLong.
        if (id != null)
        {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }
        else
        {
            parcel.writeInt(0)
        }

        // writeString accepts null and readString returns it, so nullable strings need no flag.
        parcel.writeString(externalId)

        if (userId != null)
        {
            parcel.writeInt(1)
            parcel.writeLong(userId)
        }
        else
        {
            parcel.writeInt(0)
        }

        parcel.writeString(currencyCode)
        parcel.writeString(couponCode)
        // Stored as 1 or 0; the reader treats any non-zero int as true.
        parcel.writeInt(if (cashOnDelivery) 1 else 0)

        if (validationNumber != null)
        {
            parcel.writeInt(1)
            parcel.writeLong(validationNumber)
        }
        else
        {
            parcel.writeInt(0)
        }

        parcel.writeInt(if (applyCreditBalance) 1 else 0)
        // Status is non-null and goes by name; the reader's valueOf throws if the name is not a
        // constant of its OrderStatus.
        parcel.writeString(status.name)
        // Nullable BigDecimals need no flag because a null serializable reads back as null.
        parcel.writeSerializable(price)
        parcel.writeSerializable(priceUSD)

        if (shippingAddress != null)
        {
            parcel.writeInt(1)
            // Written inline rather than with writeParcelable, so no class name is stored. The
            // reader must call the generated ShippingAddress CREATOR directly after the flag.
            shippingAddress.writeToParcel(parcel, 0)
        }
        else
        {
            parcel.writeInt(0)
        }

        if (purchasedDate != null)
        {
            parcel.writeInt(1)
            parcel.writeLong(purchasedDate)
        }
        else
        {
            parcel.writeInt(0)
        }

        if (deliveredDate != null)
        {
            parcel.writeInt(1)
            parcel.writeLong(deliveredDate)
        }
        else
        {
            parcel.writeInt(0)
        }

        // The count comes first so the reader knows how many items to rebuild; two items write 2
        // followed by each item's own fields, and an empty list writes just 0.
        parcel.writeInt(orderItems.size)
        orderItems.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeSerializable(discountPrice)
        parcel.writeSerializable(creditPrice)

        if (deliveryDays != null)
        {
            parcel.writeInt(1)
            parcel.writeInt(deliveryDays)
        }
        else
        {
            parcel.writeInt(0)
        }

        parcel.writeSerializable(deliveryPrice)

        if (paymentType != null)
        {
            parcel.writeInt(1)
            // The payment type name is written only after flag 1, so valueOf is never called with
            // a missing value.
            parcel.writeString(paymentType.name)
        }
        else
        {
            parcel.writeInt(0)
        }

        // internalId and cashOnDeliveryPrice are non-null, so the reader casts them without a
        // nullable type.
        parcel.writeSerializable(internalId)
        parcel.writeFloat(vat)
        parcel.writeSerializable(cashOnDeliveryPrice)
    }

    class Creator : Parcelable.Creator<Order>
    {
        override fun createFromParcel(parcel: Parcel): Order
        {
            // Each argument consumes parcel data in the exact order writeToParcel produced it.
            return Order(
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    parcel.readInt() != 0,
                    OrderStatus.valueOf(parcel.readString()!!),
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readSerializable() as BigDecimal?,
                    if (parcel.readInt() != 0) shippingAddressParcelCreator.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    ArrayList<OrderItem>().apply {
                        // Reads the item count written before the items.
                        val size = parcel.readInt()
                        repeat(size) {
                            add(OrderItem.CREATOR.createFromParcel(parcel))
                        }
                    },
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readSerializable() as BigDecimal?,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readSerializable() as BigDecimal?,
                    if (parcel.readInt() != 0) OrderPaymentType.valueOf(parcel.readString()!!) else null,
                    parcel.readSerializable() as UUID,
                    parcel.readFloat(),
                    parcel.readSerializable() as BigDecimal
            )
        }

        override fun newArray(size: Int): Array<Order?>
        {
            // Lets the framework allocate typed arrays when unparcelling arrays of orders.
            return arrayOfNulls(size)
        }
    }

    companion object
    {
        // JvmField exposes CREATOR as a static field, which Android looks up by name when
        // unparcelling.
        @JvmField
        val CREATOR: Parcelable.Creator<Order> = Creator()
    }
}

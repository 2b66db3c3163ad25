package com.galtedor.domain.model.order

import com.galtedor.data.rest.galtedor.model.order.OrderPaymentType
import com.galtedor.domain.model.address.ShippingAddress
import java.math.BigDecimal
import java.util.UUID

/**
 * Data-class equality compares every field, and BigDecimal equality counts scale: a price of 2.0
 * does not equal 2.00.
 */
data class Order(
    val id: Long?,
    val externalId: String?,
    val userId: Long?,
    val currencyCode: String?,
    val couponCode: String?, // Coupon code
    val cashOnDelivery: Boolean,
    val validationNumber: Long?,
    val applyCreditBalance: Boolean,
    val status: OrderStatus,
    val price: BigDecimal?,
    val priceUSD: BigDecimal?,
    val shippingAddress: ShippingAddress?,
    val purchasedDate: Long?, // Purchased date
    val deliveredDate: Long?, // Delivered date
    val orderItems: List<OrderItem>, // List of order items
    val discountPrice: BigDecimal?,
    val creditPrice: BigDecimal?,
    val deliveryDays: Int?,
    val deliveryPrice: BigDecimal?, // Shipping price
    val paymentType: OrderPaymentType?,
    val internalId: UUID,
    val vat: Float,
    val cashOnDeliveryPrice: BigDecimal, // Price of cash on delivery
) {
    companion object {
        const val FULL_PERCENTAGE = 100

        /**
         * The random UUID is drawn once, when the companion initialises, so every EMPTY_CART use
         * shares it; copy() keeps it unless internalId is passed.
         */
        val EMPTY_CART = Order(
            id = null,
            externalId = null,
            userId = null,
            currencyCode = null,
            couponCode = null,
            cashOnDelivery = false,
            validationNumber = null,
            applyCreditBalance = false,
            status = OrderStatus.DRAFT_CART,
            price = BigDecimal.ZERO,
            priceUSD = BigDecimal.ZERO,
            shippingAddress = null,
            purchasedDate = null,
            deliveredDate = null,
            orderItems = listOf(),
            discountPrice = BigDecimal.ZERO,
            creditPrice = BigDecimal.ZERO,
            deliveryDays = null,
            deliveryPrice = BigDecimal.ZERO,
            paymentType = null,
            internalId = UUID.randomUUID(),
            vat = 0F,
            cashOnDeliveryPrice = BigDecimal.ZERO,
        )
    }
}

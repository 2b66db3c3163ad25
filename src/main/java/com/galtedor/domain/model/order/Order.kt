/*
 * An immutable order model, plus extension functions that derive prices from it and return edited
 * copies of it. itemsPrice, vatPrice and internalAddonsPrice are recomputed from the fields on
 * every read, and internalAddonsPrice depends on the other two. The editing functions map over
 * orderItems and return the same instance when nothing changed, otherwise a copy. Option edits on
 * SinglePrint or Album items also keep the product's ladiesPrint flag in step, and any other
 * product type throws. ensureAllProductOptionEnabled and ensureLadiesPrintOptionConsistency
 * reconcile each item's options against a supplied set of ProductOptions.
 */
package com.galtedor.domain.model.order

import com.galtedor.data.rest.galtedor.model.order.OrderPaymentType
import com.galtedor.domain.model.address.ShippingAddress
import java.math.BigDecimal
import java.util.UUID
import com.galtedor.core.utils.sumBigDecimals
import com.galtedor.device.extensions.orZero
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.productType
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.product.getLadiesPrintOption
import com.galtedor.domain.model.product.isGiftWrapping
import com.galtedor.domain.model.product.isLadiesPrint
import com.galtedor.domain.model.singleprints.SinglePrint

/**
 * Nullable amounts are read through orZero in the price getters, so a null amount counts as zero
 * there.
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
         * Initialized once with the companion object, so every use of EMPTY_CART shares the same
         * internalId until a copy replaces it.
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

/**
 * Uses contains, so matching follows ProductOptions equality; an order with no items gives false.
 */
fun Order.hasProductOption(productOption: ProductOptions) =
    orderItems.any { it.productOption.contains(productOption) }

/**
 * Returns true on the first option of any item whose idExternal is 22, and false when no item has
 * options.
 */
fun Order.isLadiesPrintSet(): Boolean {
    for (orderItem in orderItems) {
        for (option in orderItem.productOption) {
            if (22L == option.idExternal) {
                return true
            }
        }
    }
    return false
}

/**
 * Flattens every item's options into one list, duplicates included, and gives false when the order
 * has no options at all.
 */
fun Order.isUsingGiftWrappingAddon(): Boolean {
    val hasPrintProductOptions: MutableList<ProductOptions> = mutableListOf()
    for (orderItem in orderItems) {
        hasPrintProductOptions.addAll(orderItem.productOption)
    }
    if (hasPrintProductOptions.isEmpty()) return false
    return hasPrintProductOptions.any { it.isGiftWrapping() }
}

/**
 * Same flattening as the gift-wrapping check, but tests isLadiesPrint instead.
 */
fun Order.isUsingLadiesPrintAddon(): Boolean {
    val hasPrintProductOptions: MutableList<ProductOptions> = mutableListOf()
    for (orderItem in orderItems) {
        hasPrintProductOptions.addAll(orderItem.productOption)
    }
    if (hasPrintProductOptions.isEmpty()) return false
    return hasPrintProductOptions.any { it.isLadiesPrint() }
}

/**
 * Non-zero only for cash-on-delivery orders. vat is a percentage, and the Float ratio goes through
 * toString into a BigDecimal, so 0.2 stays exactly 0.2. The result is not rounded.
 */
val Order.vatPrice: BigDecimal
    get() {

        var vatPrice = BigDecimal.ZERO

        // Draft: VAT is added on top of a net base. With vat 20, price 90, discount 10, credit 0
        // and cash-on-delivery 0, the result is 100 × 0.2 = 20.
        if (cashOnDelivery && status.isDraft()) {
            vatPrice = price.orZero().add(discountPrice.orZero()).add(creditPrice.orZero())
                .add(cashOnDeliveryPrice.negate())
                .multiply(BigDecimal((vat / 100).toFloat().toString()))
        } else if (cashOnDelivery && !status.isDraft()) {
            // Placed order: VAT is extracted from a gross amount that excludes delivery and the
            // cash-on-delivery fee. With vat 20 and a base of 120, the result is 120 × 0.16666667
            // = 20.00000040.
            vatPrice = price.orZero().add(creditPrice.orZero())
                .add(cashOnDeliveryPrice.negate())
                .add(deliveryPrice.orZero().negate())
                .multiply(BigDecimal((vat / (100 + vat).toFloat()).toString()))
        }

        return vatPrice
    }

/**
 * Sums unit price times quantity over all items. For example, 2.50 × 3 plus 4 × 1 gives 11.50.
 */
val Order.itemsPrice: BigDecimal
    get() {
        val prices: MutableList<BigDecimal> = mutableListOf()
        for (orderItem in orderItems) {
            val priceForOneItem = orderItem.price
            val priceWithQuantity =
                priceForOneItem.multiply(BigDecimal.valueOf(orderItem.quantity.toLong()))
            prices.add(priceWithQuantity)
        }
        return sumBigDecimals(prices)
    }

/**
 * Keeps on each item only those options whose idExternal matches an option in the given set with
 * enabled not equal to 0. Matching is by id, so the item keeps its own option instance. An empty
 * set removes every option.
 */
fun Order.ensureAllProductOptionEnabled(productOptions: Set<ProductOptions>): Order {
    val productOptionsEnabledMap = productOptions.filter { it.enabled != 0 }.groupBy { it.idExternal }
    var modified = false
    val modifiedOrderItems = orderItems.map { orderItem ->
        val enabledProductOptions = orderItem.productOption.mapNotNull { option ->
            if (productOptionsEnabledMap.containsKey(option.idExternal)) option else null
        }
        // toSet also drops duplicates. An item is copied only when its filtered set differs from
        // its current options, and modified is set inside the map lambda, so the order is copied
        // only when at least one item changed.
        enabledProductOptions.toSet().let {
            if (it != orderItem.productOption) {
                modified = true
                orderItem.copy(productOption = it)
            } else {
                orderItem
            }
        }
    }.toList()
    return if (modified) {
        copy(orderItems = modifiedOrderItems)
    } else {
        this
    }
}

/**
 * A null set leaves the order unchanged. When the set holds a ladies print option and any item
 * already carries it, that option is added to every item that lacks it. The inner return also
 * exits the function.
 */
fun Order.ensureLadiesPrintOptionConsistency(productOptions: Set<ProductOptions>?): Order {
    if (productOptions == null) return this
    productOptions.getLadiesPrintOption()?.also {
        return if (hasProductOption(it)) {
            addProductOption(it)
        } else {
            this
        }
    }
    return this
}

/**
 * price − itemsPrice + discount + credit − cash-on-delivery − VAT. For example, 50 − 40 + 5 + 0 −
 * 3 − 0 = 12.
 */
val Order.internalAddonsPrice: BigDecimal
    get() = price.orZero() +
            -itemsPrice +
            discountPrice.orZero() +
            creditPrice.orZero() +
            -cashOnDeliveryPrice +
            -vatPrice

/**
 * The option is added to every item that lacks it; when it is the ladies print option, that item's
 * product is marked as ladies print too. Items already holding it stay untouched.
 */
fun Order.addProductOption(option: ProductOptions): Order {
    var modified = false
    val modifiedOrderItems = orderItems.map { orderItem ->
        if (!orderItem.productOption.contains(option)) {
            modified = true
            val modifiedOptions = orderItem.productOption + option
            // The flag is only ever turned on here: a product that is already ladies print stays
            // so, even for an unrelated option.
            val modifiedProduct = when (orderItem.product) {
                is SinglePrint -> (orderItem.product.let { it.copy(ladiesPrint = it.ladiesPrint || option.isLadiesPrint()) })
                is Album -> (orderItem.product.let { it.copy(ladiesPrint = it.ladiesPrint || option.isLadiesPrint()) })
                else -> {
                    // Any other product type aborts the whole call, even when the option has
                    // nothing to do with ladies print.
                    throw IllegalArgumentException("Wrong product type ${orderItem.productType}")
                }
            }
            orderItem.copy(productOption = modifiedOptions, product = modifiedProduct)
        } else {
            orderItem
        }
    }
    // Returning the same instance when no item changed lets callers detect a no-op by reference.
    return if (modified) {
        copy(orderItems = modifiedOrderItems)
    } else {
        this
    }
}

/**
 * Removes the option from every item holding it. ladiesPrint is cleared only when the removed
 * option is the ladies print one; otherwise the flag stays as it was.
 */
fun Order.removeProductOption(option: ProductOptions): Order {
    var modified = false
    val modifiedOrderItems = orderItems.map { orderItem ->
        if (orderItem.productOption.contains(option)) {
            modified = true
            val modifiedOptions = orderItem.productOption - option
            val modifiedProduct = when (orderItem.product) {
                is SinglePrint -> (orderItem.product.let { it.copy(ladiesPrint = it.ladiesPrint && !option.isLadiesPrint()) })
                is Album -> (orderItem.product.let { it.copy(ladiesPrint = it.ladiesPrint && !option.isLadiesPrint()) })
                else -> {
                    throw IllegalArgumentException("Wrong product type ${orderItem.productType}")
                }
            }
            orderItem.copy(productOption = modifiedOptions, product = modifiedProduct)
        } else {
            orderItem
        }
    }
    return if (modified) {
        copy(orderItems = modifiedOrderItems)
    } else {
        this
    }
}

/**
 * Drops every item whose id equals the given item's id, not only the first one, and returns the
 * same order when none matched.
 */
fun Order.deleteItem(orderItem: OrderItem): Order {
    var modified = false
    val modifiedOrderItems = orderItems.filter { currentItem ->
        if (currentItem.id == orderItem.id) {
            modified = true
            return@filter false
        } else {
            return@filter true
        }
    }
    return if (modified) {
        copy(orderItems = modifiedOrderItems)
    } else {
        this
    }
}

/**
 * Always copies. The position must lie within 0..size, so position 3 on three items appends, and
 * anything outside that range makes MutableList.add throw IndexOutOfBoundsException.
 */
fun Order.addItem(positionToAdd: Int, orderItem: OrderItem): Order {
    val modifiedOrderItems = orderItems.toMutableList().apply {
        add(positionToAdd, orderItem)
    }
    return copy(orderItems = modifiedOrderItems)
}

/**
 * Only items with the same id and a different quantity are copied. The quantity is stored as
 * given, so zero is kept rather than treated as a deletion.
 */
fun Order.updateQuantity(
    orderItem: OrderItem,
    quantity: Int
): Order {
    var modified = false
    val modifiedOrderItems = orderItems.map { currentItem ->
        if (currentItem.id == orderItem.id && currentItem.quantity != quantity) {
            modified = true
            currentItem.copy(quantity = quantity)
        } else {
            currentItem
        }
    }
    return if (modified) {
        copy(orderItems = modifiedOrderItems)
    } else {
        this
    }
}

/**
 * Like the order-wide addProductOption, but limited to items whose id matches the given item.
 * Items of other product types throw only when they match.
 */
fun Order.addProductOption(orderItem: OrderItem, option: ProductOptions): Order {
    var modified = false
    val modifiedOrderItems = orderItems.map { currentItem ->
        if (currentItem.id == orderItem.id && !currentItem.productOption.contains(option)) {
            modified = true
            val modifiedOptions = currentItem.productOption + option
            val modifiedProduct = when (currentItem.product) {
                is SinglePrint -> (currentItem.product.let { it.copy(ladiesPrint = it.ladiesPrint || option.isLadiesPrint()) })
                is Album -> (currentItem.product.let { it.copy(ladiesPrint = it.ladiesPrint || option.isLadiesPrint()) })
                else -> {
                    throw IllegalArgumentException("Wrong product type ${currentItem.productType}")
                }
            }
            currentItem.copy(productOption = modifiedOptions, product = modifiedProduct)
        } else {
            currentItem
        }
    }
    return if (modified) {
        copy(orderItems = modifiedOrderItems)
    } else {
        this
    }
}

/**
 * Like the order-wide removeProductOption, limited to items whose id matches the given item.
 */
fun Order.removeProductOption(orderItem: OrderItem, option: ProductOptions): Order {
    var modified = false
    val modifiedOrderItems = orderItems.map { currentItem ->
        if (currentItem.id == orderItem.id && currentItem.productOption.contains(option)) {
            modified = true
            val modifiedOptions = currentItem.productOption - option
            val modifiedProduct = when (currentItem.product) {
                is SinglePrint -> (currentItem.product.let { it.copy(ladiesPrint = it.ladiesPrint && !option.isLadiesPrint()) })
                is Album -> (currentItem.product.let { it.copy(ladiesPrint = it.ladiesPrint && !option.isLadiesPrint()) })
                else -> {
                    throw IllegalArgumentException("Wrong product type ${currentItem.productType}")
                }
            }
            currentItem.copy(productOption = modifiedOptions, product = modifiedProduct)
        } else {
            currentItem
        }
    }
    return if (modified) {
        copy(orderItems = modifiedOrderItems)
    } else {
        this
    }
}

/**
 * Scans the items in order and returns the first whose album or single print externalId matches,
 * or null. An item of another product type throws if it is reached before a match.
 */
fun Order.findOrderItemByProductExternalId(productExternalId: Long): OrderItem? {
    return orderItems.firstOrNull {
        when (it.product.productType) {
            ProductType.ALBUM -> (it.album.externalId == productExternalId)
            ProductType.SINGLE_PRINT -> ((it.singlePrint.externalId == productExternalId))
            else -> {
                throw IllegalArgumentException("Product type ${it.product.productType} is not supported")
            }
        }
    }
}

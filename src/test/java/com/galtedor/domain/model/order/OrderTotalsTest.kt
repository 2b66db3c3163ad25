package com.galtedor.domain.model.order

import com.galtedor.domain.Fixtures.money
import com.galtedor.domain.Fixtures.option
import com.galtedor.domain.Fixtures.orderItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

// Cart and checkout (the order total): the items price counts every unit, add-ons are
// charged once per item, and the cart edits touch only the item they name.
class OrderTotalsTest {

    private fun assertAmount(expected: String, actual: java.math.BigDecimal) =
        assertEquals(0, money(expected).compareTo(actual))

    @Test
    fun itemsPriceIsUnitPriceTimesQuantitySummed() {
        val order = Order.EMPTY_CART.copy(orderItems = listOf(orderItem(1, "12.50", 3), orderItem(2, "2.00", 2)))
        assertAmount("41.50", order.itemsPrice)
    }

    @Test
    fun addonsAreChargedOncePerItemNotPerUnit() {
        val item = orderItem(1, "10", 3, options = setOf(option(22, "2"), option(23, "1")))
        assertAmount("30", item.priceWithQuantity)
        assertAmount("33", item.priceWithQuantityAndAddons)
    }

    @Test
    fun quantityChangeAndDeleteTouchOnlyTheNamedItem() {
        val first = orderItem(1, "5", 1)
        val second = orderItem(2, "7", 1)
        val order = Order.EMPTY_CART.copy(orderItems = listOf(first, second))

        val updated = order.updateQuantity(second, 4)
        assertEquals(listOf(1, 4), updated.orderItems.map { it.quantity })
        assertAmount("33", updated.itemsPrice)
        // Nothing changes when the quantity is the same, so the same order comes back.
        assertSame(order, order.updateQuantity(first, 1))

        assertEquals(listOf(2L), order.deleteItem(first).orderItems.map { it.id })
    }
}

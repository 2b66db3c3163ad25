/*
 * Checks PriceCalculatorImpl's pricing rules against hand-worked amounts: the single-print
 * minimum, weight-tiered shipping, currency-matched coupon tiers and the order total that chains
 * coupon, shipping, credit and cash-on-delivery fee. Every settings read throws, so each rule
 * under test must work from its arguments alone.
 */
package com.galtedor.domain.price

import com.galtedor.data.repository.galtedor.settings.SettingsDataSource
import com.galtedor.domain.Fixtures
import com.galtedor.domain.Fixtures.money
import com.galtedor.domain.Fixtures.option
import com.galtedor.domain.Fixtures.orderItem
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings
import com.galtedor.domain.model.referralprogram.CouponDetails
import com.galtedor.domain.model.referralprogram.CouponInfo
import com.galtedor.domain.model.shippingfee.ShippingFee
import com.galtedor.domain.model.shippingfee.ShippingPrice
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

// Prices, shipping and discounts that the review, cart and checkout screens show.
class PriceCalculatorImplTest {

    /**
     * Each read fails the test at once, so a calculation that reached the data source would fail
     * here instead of pricing from defaults.
     */
    private val unusedSettings = object : SettingsDataSource {
        override suspend fun getAlbumSettings(): AlbumSettings = error("not read by these rules")
        override suspend fun getSinglePrintSettings(): SinglePrintSettings = error("not read by these rules")
        override suspend fun getLayouts(): List<Layout> = error("not read by these rules")
        override suspend fun getProductOptions(): Set<ProductOptions> = error("not read by these rules")
    }
    private val calculator = PriceCalculatorImpl(unusedSettings)

    /**
     * compareTo ignores scale, so 5.0 and 5.00 count as equal where BigDecimal.equals would not;
     * the message shows both sides on a mismatch.
     */
    private fun assertAmount(expected: String, actual: BigDecimal) =
        assertEquals("expected $expected but was $actual", 0, money(expected).compareTo(actual))

    /**
     * One print size priced 1.00 with a weight of 0.25 per print; every item price and shipping
     * weight below is a multiple of these.
     */
    private val tenByFifteen = Fixtures.printSize(1, "1.00", weight = "0.25")
    /**
     * A 5.00 minimum for single prints, which the first test reaches with only two prints.
     */
    private val printSettings = SinglePrintSettings(
        deliveryTime = "3", deliveryCountryCode = "US", deliveryCountryName = "USA",
        minimumRequiredPrice = money("5.00"), singlePrintSizes = listOf(tenByFifteen), singlePrintPapers = emptyList(),
    )
    private val albumSettings = AlbumSettings(20, 60, "5", "US", "USA", emptyList(), emptyList(), emptyList(), emptyList())

    private fun prints(quantity: Int, ladiesPrint: Boolean = false) =
        Fixtures.singlePrint(listOf(tenByFifteen to quantity), listOf(Fixtures.photo("a.jpg")), ladiesPrint)

    @Test
    fun singlePrintsCostAtLeastTheMinimumAndLadiesPrintIsAddedOnTop() {
        // Two prints cost 2.00, raised to the 5.00 minimum; eight cost 8.00, above it. With ladies
        // print the option's 1.50 comes after the minimum, 5.00 + 1.50 = 6.50, not 2.00 + 1.50
        // raised to 5.00.
        val options = setOf(option(22, "1.50"))
        assertAmount("5.00", calculator.calculateSinglePrintPriceWithOptions(prints(2), printSettings, options))
        assertAmount("8.00", calculator.calculateSinglePrintPriceWithOptions(prints(8), printSettings, options))
        assertAmount("6.50", calculator.calculateSinglePrintPriceWithOptions(prints(2, ladiesPrint = true), printSettings, options))
    }

    @Test
    fun shippingTakesTheFirstTierThatCarriesTheWeightAndGrowsPastTheLast() {
        // Limits are weights: up to 1.0 costs 4.00, up to 2.0 costs 6.00; a weight equal to a
        // limit stays in that tier.
        val tiers = listOf(
            ShippingPrice(1, money("1.0"), money("4.00")),
            ShippingPrice(2, money("2.0"), money("6.00")),
        )
        val light = listOf(orderItem(1, "1", 1, product = prints(4)))   // 4 × 0.25 = 1.0
        val medium = listOf(orderItem(1, "1", 1, product = prints(6)))  // 1.5
        val heavy = listOf(orderItem(1, "1", 1, product = prints(12)))  // 3.0: one unit over the last tier
        assertAmount("4.00", calculator.calculateShippingPrice(light, tiers, albumSettings, printSettings, emptyList()))
        assertAmount("6.00", calculator.calculateShippingPrice(medium, tiers, albumSettings, printSettings, emptyList()))
        // Past 2.0 each started half unit costs half the last step (2.00 per 1.0): 6.00 + 2 × 1.00.
        assertAmount("8.00", calculator.calculateShippingPrice(heavy, tiers, albumSettings, printSettings, emptyList()))
    }

    @Test
    fun discountSummaryUsesTheCouponTierWhoseRangeHoldsTheItemsTotal() {
        // Fixed tiers by items total: 5 off from 0 to 50, and 15 off from 50 with no upper end.
        val coupon = CouponDetails(
            couponName = "spring", couponType = "fixed", couponCode = "SPRING", couponDescription = null,
            couponInfos = listOf(
                CouponInfo(1, "USD", money("5"), money("0"), money("50")),
                CouponInfo(2, "USD", money("15"), money("50"), null),
            ),
            couponExpirationDate = null,
        )
        // Two items at 10 total 20, inside the first tier; five total exactly 50 and get 15, so
        // the boundary belongs to the upper tier. No tier is in EUR, so that currency gets no
        // discount and no applied tier.
        val small = calculator.calculateDiscountSummary(coupon, "USD", listOf(orderItem(1, "10", 2)))
        assertAmount("20", small.totalPrice)
        assertAmount("5", small.discountUsingDiscountCode)
        val large = calculator.calculateDiscountSummary(coupon, "USD", listOf(orderItem(1, "10", 5)))
        assertAmount("15", large.discountUsingDiscountCode)
        val otherCurrency = calculator.calculateDiscountSummary(coupon, "EUR", listOf(orderItem(1, "10", 5)))
        assertAmount("0", otherCurrency.discountUsingDiscountCode)
        assertNull(otherCurrency.appliedCouponInfo)
    }

    @Test
    fun orderTotalTakesThePercentCouponThenShippingThenCreditCappedAtTheTotal() {
        // The tier's currency is lowercase, yet the USD order still gets its 10%, so currencies
        // match regardless of case.
        val coupon = CouponDetails(
            couponName = null, couponType = "percent", couponCode = "TEN", couponDescription = null,
            couponInfos = listOf(CouponInfo(1, "usd", money("10"), money("0"))), couponExpirationDate = null,
        )
        // The items weigh well under this single tier's 10 limit, so delivery is its 4.00; the
        // cash-on-delivery fee comes in separately as codPrice.
        val shipping = ShippingFee(
            currencyCode = "USD", deliveryDays = 3, expressDeliveryDays = 1,
            shippingPrices = listOf(ShippingPrice(1, money("10"), money("4.00"))), priceExpress = money("0"),
            priceCodLimit = money("0"), priceCod = money("2.00"), courierName = "post", countryCode = "US",
            cod = true, vatEnabled = false, vat = 0f,
        )
        // Two orders of 10 prints at 1.00 each: items 20.00, 10% off, shipping 4.00.
        val items = listOf(orderItem(1, "1", 2, product = prints(10)))
        val summary = calculator.calculateOrderTotal(
            coupon, "USD", items, money("3.00"), shipping, albumSettings, printSettings, emptyList(),
            codPrice = money("2.00"), codVat = 0f,
        )
        assertAmount("20.00", summary.orderProductsPrice)
        assertAmount("2.00", summary.discountUsingDiscountCode)
        assertAmount("4.00", summary.deliveryPrice)
        assertAmount("3.00", summary.appliedCredit)
        // 20 - 2 + 4 - 3 credit, then the cash-on-delivery fee, which credit never covers.
        assertAmount("21.00", summary.totalPrice)

        // Credit of 100 is cut to what the order comes to before the fee, 20 - 2 + 4 = 22, and the
        // total stops at 0 rather than going below it.
        val rich = calculator.calculateOrderTotal(
            coupon, "USD", items, money("100"), shipping, albumSettings, printSettings, emptyList(),
            codPrice = BigDecimal.ZERO, codVat = 0f,
        )
        assertAmount("22.00", rich.appliedCredit)
        assertAmount("0", rich.totalPrice)
    }
}

/*
 * Computes prices, shipping weights and order totals for albums and single prints from album
 * settings, single-print settings, layouts and product options. The suspend entry points load that
 * data from the SettingsDataSource and pass it to plain overloads, which callers already holding
 * settings can call directly. Per-unit item prices from calculateOrderItemPrice are multiplied by
 * quantity in calculateItemsTotal. calculateOrderTotal then combines that sum with a coupon
 * discount, weight-tiered shipping, order-level ladies-print and gift-wrapping add-ons, VAT, store
 * credit and cash-on-delivery. The class keeps no state besides the data source.
 */
package com.galtedor.domain.price

import com.galtedor.data.repository.galtedor.settings.SettingsDataSource
import com.galtedor.domain.model.productType
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.albums.getPagesCount
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.order.OrderItem
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.product.getGiftOption
import com.galtedor.domain.model.product.getLadiesPrintOption
import com.galtedor.domain.model.product.isAlbumBox
import com.galtedor.domain.model.product.isGiftWrapping
import com.galtedor.domain.model.product.isLadiesPrint
import com.galtedor.domain.model.product.albumsettings.AlbumCoverInfo
import com.galtedor.domain.model.product.albumsettings.AlbumSettings
import com.galtedor.domain.model.product.albumsettings.AlbumSizeInfo
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSizeInfo
import com.galtedor.domain.model.referralprogram.CouponDetails
import com.galtedor.domain.model.referralprogram.inRange
import com.galtedor.domain.model.shippingfee.ShippingFee
import com.galtedor.domain.model.shippingfee.ShippingPrice
import com.galtedor.domain.model.singleprints.SinglePrint
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Only the suspend methods read localSettingsCoroutinesRepository; every non-suspend method
 * depends only on its arguments.
 */
class PriceCalculatorImpl(
    private val localSettingsCoroutinesRepository: SettingsDataSource,
) : PriceCalculator {

    /**
     * Gives the lowest starting price: the cheapest non-deleted size plus the cheapest non-deleted
     * cover, with no options.
     */
    override fun calculateAlbumPrice(albumSettings: AlbumSettings): BigDecimal {
        val minSizePrice = albumSettings.albumSizes
            .filterNot { it.deleted }
            .minByOrNull { it.price }
        val minCoverPrice = albumSettings
            .albumCoversList
            .filterNot { it.deleted }
            .minByOrNull { it.price }
        // The !! requires at least one non-deleted size, while a missing cover is allowed and
        // counts as zero in calculateAlbumTotal.
        return calculateAlbumTotal(minSizePrice!!, minCoverPrice, BigDecimal.ZERO)
    }

    /**
     * Prices the album from the size and cover prices stored on the album itself, not from a
     * lookup in albumSettings, then adds extra pages and the ladies-print option.
     */
    override fun calculateAlbumProductPrice(
        album: Album,
        layouts: List<Layout>,
        albumSettings: AlbumSettings,
        productOptions: Set<ProductOptions>,
    ): BigDecimal {
        var totalPrice = album.size.price.add(album.cover.price)
        val additionalPagesPrice = album.getPagesCount(layouts, false)
            .minus(albumSettings.minPages)
            .let { additionalPages ->
                if (additionalPages > 0) {
                    // Extra pages are charged per pair and integer division drops an odd page,
                    // e.g. minPages 20 and 25 pages gives 5 extra, so 2 pairs times
                    // additionalPrice.
                    val pagesPair = additionalPages / 2
                    BigDecimal(pagesPair).multiply(album.size.additionalPrice)
                } else {
                    BigDecimal.ZERO
                }
            }
        if (album.ladiesPrint) {
            // Adds the price of the option whose external id is LADIES_PRINT_ID, or zero if the
            // set holds no such option.
            totalPrice = totalPrice.add(productOptions.findOptionPrice(externalId = LADIES_PRINT_ID))
        }
        return totalPrice.add(additionalPagesPrice)
    }

    /**
     * Loads settings and options one after another and delegates to calculateAlbumProductPrice.
     */
    override suspend fun calculateAlbumTotalPrice(album: Album, layouts: List<Layout>): BigDecimal {
        val albumSettings = localSettingsCoroutinesRepository.getAlbumSettings()
        val productOptions = localSettingsCoroutinesRepository.getProductOptions()
        return calculateAlbumProductPrice(album, layouts, albumSettings, productOptions)
    }

    /**
     * Gives the lowest starting price for one single-print type: its cheapest non-deleted size,
     * raised to the minimum required price.
     */
    override fun getSinglePrintPrice(
        singlePrintSettings: SinglePrintSettings,
        singlePrintType: ProductSubType.SinglePrint,
    ): BigDecimal {
        val minSizePrice = singlePrintSettings.singlePrintSizes
            .filterNot { it.deleted }
            .filter { it.singlePrintType == singlePrintType }
            .minByOrNull { it.price }!!
        // The !! above requires at least one non-deleted size of the requested type.
        return calculateSinglePrintTotal(minSizePrice, singlePrintSettings, BigDecimal.ZERO)
    }

    /**
     * Loads settings and layouts, then sums item prices times quantities, optionally adding the
     * order-level gift-wrapping and ladies-print prices.
     */
    override suspend fun calculateOrderPrice(
        orderItems: List<OrderItem>,
        includeGiftWrapping: Boolean,
        includeLadiesPrint: Boolean,
    ): BigDecimal {
        val albumSettings = localSettingsCoroutinesRepository.getAlbumSettings()
        val singlePrintSettings = localSettingsCoroutinesRepository.getSinglePrintSettings()
        val layouts = localSettingsCoroutinesRepository.getLayouts()
        val ladiesPrintPrice = localSettingsCoroutinesRepository.getProductOptions().getLadiesPrintOption()
            ?.price ?: BigDecimal.ZERO
        return calculateItemsTotal(
            orderItems,
            albumSettings,
            singlePrintSettings,
            layouts,
            includeGiftWrapping,
            includeLadiesPrint,
        )
    }

    /**
     * Despite the price wording, this fold sums shipping weight, and calculateShippingPrice uses
     * the result as the order weight. Item types other than album and single print contribute zero
     * base weight.
     */
    override fun calculateOrderProductsPrice(
        items: List<OrderItem>,
        albumSettings: AlbumSettings,
        singlePrintSettings: SinglePrintSettings,
        layouts: List<Layout>,
    ): BigDecimal = items.fold(BigDecimal.ZERO) { totalPrice, item ->
        val itemWeight = BigDecimal.ZERO
        val basePrice = when (item.product.productType) {
            ProductType.ALBUM -> {
                val album = item.album
                val pagesCount = album.getPagesCount(layouts, false)
                // Album weight is size weight plus cover weight, plus one additionalPageWeight per
                // pair of pages beyond minPages, counted the same way as the price.
                val albumPagesWeight = album.size.weight.add(album.cover.weight)
                val albumAdditionalPagesWeight =
                    if (pagesCount > albumSettings.minPages) {
                        val additionalPages = pagesCount - albumSettings.minPages
                        BigDecimal(additionalPages / 2) * album.size.additionalPageWeight
                    } else {
                        BigDecimal.ZERO
                    }
                Pair(albumPagesWeight, albumAdditionalPagesWeight)
            }
            ProductType.SINGLE_PRINT -> {
                val singlePrint = item.singlePrint
                // Each page's size weight is multiplied by that page's quantity; the item quantity
                // is applied afterwards in run.
                val singlePrintWeight = singlePrint.pages.fold(itemWeight) { totalWeight, page ->
                    totalWeight + (page.sizeInfo.weight * BigDecimal(page.quantity))
                }
                Pair(singlePrintWeight, BigDecimal.ZERO)
            }
            else -> Pair(itemWeight, itemWeight)
        }.run { (first + second) * BigDecimal(item.quantity) }
        // Gift wrapping and plain options add their weight once per item, album boxes once per
        // unit of quantity, and ladies print adds nothing.
        val optionsPrice = item.productOption.fold(itemWeight) { optionsWeight, options ->
            if (options.isGiftWrapping()) {
                optionsWeight + options.weight
            } else if (options.isAlbumBox()) {
                optionsWeight + with(options) { weight * BigDecimal(item.quantity) }
            } else if (options.isLadiesPrint()) {
                optionsWeight
            } else {
                optionsWeight + options.weight
            }
        }
        totalPrice.add(basePrice).add(optionsPrice)
    }

    /**
     * Fetches single-print settings, album settings and layouts concurrently. coroutineScope waits
     * for all three and cancels the others if one fails.
     */
    override suspend fun calculateOrderSummary(
        details: CouponDetails?,
        currencyCode: String,
        orderItems: List<OrderItem>,
        creditBalance: BigDecimal,
        shippingFee: ShippingFee,
        includeCodPriceIfPossible: Boolean,
    ): OrderPriceSummary = coroutineScope {
        val singlePrintSettingsDeferred = async { localSettingsCoroutinesRepository.getSinglePrintSettings() }
        val albumSettingsDeferred = async { localSettingsCoroutinesRepository.getAlbumSettings() }
        val layoutsDeferred = async { localSettingsCoroutinesRepository.getLayouts() }

        val albumSettings = albumSettingsDeferred.await()
        val singlePrintSettings = singlePrintSettingsDeferred.await()
        val layouts = layoutsDeferred.await()
        // The COD price and COD VAT rate are passed only when requested; otherwise zero is used
        // for both.
        val codPrice = if (includeCodPriceIfPossible) {
            shippingFee.priceCod
        } else {
            BigDecimal.ZERO
        }

        calculateOrderTotal(
            details,
            currencyCode,
            orderItems,
            creditBalance,
            shippingFee,
            albumSettings,
            singlePrintSettings,
            layouts,
            codPrice,
            codVat = if (includeCodPriceIfPossible) shippingFee.vat else 0f,
        )
    }

    /**
     * Loads settings and options and prices a single print with its ladies-print option.
     */
    override suspend fun calculateSinglePrice(singlePrint: SinglePrint): BigDecimal {
        val singlePrintSettings = localSettingsCoroutinesRepository.getSinglePrintSettings()
        val productOptions = localSettingsCoroutinesRepository.getProductOptions()
        return calculateSinglePrintPriceWithOptions(
            singlePrint = singlePrint,
            singlePrintSettings = singlePrintSettings,
            productOptions = productOptions,
        )
    }

    /**
     * Returns a per-unit price; calculateItemsTotal multiplies it, options included, by the item
     * quantity.
     */
    override fun calculateOrderItemPrice(
        orderItem: OrderItem,
        albumSettings: AlbumSettings,
        singlePrintSettings: SinglePrintSettings,
        layouts: List<Layout>,
    ): BigDecimal {
        // Gift wrapping and ladies print are skipped here because they are charged once at order
        // level by getGiftWrappingPrice and getLadiesPrintPrice.
        val optionsTotalPrice = orderItem.productOption.fold(BigDecimal.ZERO) { totalPrice, options ->
            if (options.isGiftWrapping()) {
                totalPrice
            } else if (options.isAlbumBox()) {
                totalPrice.add(options.price)
            } else if (options.isLadiesPrint()) {
                totalPrice
            } else {
                totalPrice.add(options.price)
            }
        }
        val (productTotalPrice, priceDifference) = when (orderItem.product.productType) {
            ProductType.ALBUM -> {
                // The cast throws if the product of an album item is not an Album. The size is
                // looked up by id in albumSettings, and first throws if that id is absent.
                val album = orderItem.product as Album
                val pagesCount = album.getPagesCount(layouts, false)
                val albumSize = albumSettings.albumSizes.first { it.id == album.size.id }
                val albumSizePrice = albumSize.price.add(album.cover.price)
                val additionalPagesPrice = if (pagesCount > albumSettings.minPages) {
                    val additionalPages = pagesCount - albumSettings.minPages
                    BigDecimal(additionalPages / 2) * albumSize.additionalPrice
                } else {
                    BigDecimal.ZERO
                }
                Pair(albumSizePrice, additionalPagesPrice)
            }
            ProductType.SINGLE_PRINT -> {
                val singlePrint = orderItem.singlePrint
                // Each page is priced from the settings entry matching its size id, times page
                // quantity, and the sum is raised to minimumRequiredPrice.
                val productTotalPrice = singlePrint.pages.fold(BigDecimal(0)) { totalPrice, page ->
                    singlePrintSettings.singlePrintSizes.first { it.id == page.sizeInfo.id }
                        .run { price.multiply(BigDecimal(page.quantity)) }
                        .let { totalPrice.add(it) }
                }
                Pair(singlePrintSettings.minimumRequiredPrice.max(productTotalPrice), BigDecimal.ZERO)
            }
        }
        return productTotalPrice.add(priceDifference).add(optionsTotalPrice)
    }

    /**
     * Loads settings and layouts one after another and delegates to calculateOrderItemPrice.
     */
    override suspend fun calculateItemPrice(orderItem: OrderItem): BigDecimal {
        val albumSettings = localSettingsCoroutinesRepository.getAlbumSettings()
        val singlePrintSettings = localSettingsCoroutinesRepository.getSinglePrintSettings()
        val layouts = localSettingsCoroutinesRepository.getLayouts()
        return calculateOrderItemPrice(orderItem, albumSettings, singlePrintSettings, layouts)
    }

    /**
     * Maps the order weight to a shipping price from the given tiers; require throws
     * IllegalArgumentException when there are none.
     */
    override fun calculateShippingPrice(
        orderItems: List<OrderItem>,
        shippingPrices: List<ShippingPrice>,
        albumSettings: AlbumSettings,
        singlePrintSettings: SinglePrintSettings,
        layouts: List<Layout>,
    ): BigDecimal {
        require(shippingPrices.isNotEmpty())
        val totalWeight = calculateOrderProductsPrice(orderItems, albumSettings, singlePrintSettings, layouts)
        // compareTo ignores scale, so a weight of 0.00 also counts as zero and gives free
        // shipping.
        return if (BigDecimal.ZERO.compareTo(totalWeight) != 0) {
            val sortedPrices = shippingPrices.sortedWith(WeightComparator())
            val heaviestPrice = sortedPrices.last()
            if (totalWeight <= heaviestPrice.weight) {
                // Picks the lightest tier whose weight covers the order; the !! holds because the
                // heaviest tier covers it.
                return sortedPrices.firstOrNull { it.weight >= totalWeight }!!.price
            }
            // Above the heaviest tier the price grows per started half unit of weight,
            // at the rate of the last tier step (or of the only tier).
            val extraPerHalf = if (sortedPrices.size >= 2) {
                val previousPrice = sortedPrices[sortedPrices.size - 2]
                val weightDifference = heaviestPrice.weight - previousPrice.weight
                val priceDifference = heaviestPrice.price - previousPrice.price
                // Example: tiers 1 at 10 and 2 at 14 give 4 per unit, so 2 per half unit.
                priceDifference * HALF / weightDifference
            } else {
                val weight = heaviestPrice.weight
                // With one tier the rate is proportional, e.g. weight 2 at price 8 gives 2 per
                // half unit.
                heaviestPrice.price * HALF / weight
            }
            // Partial halves count as whole ones, e.g. 0.7 over the heaviest tier gives 1.4,
            // rounded up to 2. With the rates above the price is 14 plus 2 times 2.
            val extraMultiplier = ((totalWeight - heaviestPrice.weight) / HALF).setScale(0, RoundingMode.UP)
            heaviestPrice.price + extraPerHalf * extraMultiplier
        } else {
            BigDecimal.ZERO
        }
    }

    /**
     * Uses the price stored on each page's sizeInfo and applies the minimum before adding ladies
     * print, so that option is never absorbed by the minimum.
     */
    override fun calculateSinglePrintPriceWithOptions(
        singlePrint: SinglePrint,
        singlePrintSettings: SinglePrintSettings,
        productOptions: Set<ProductOptions>,
    ): BigDecimal {
        var totalPrice = singlePrint.pages.fold(BigDecimal.ZERO) { total, page ->
            page.sizeInfo.price.multiply(BigDecimal(page.quantity))
                .add(total)
        }.coerceAtLeast(singlePrintSettings.minimumRequiredPrice)
        if (singlePrint.ladiesPrint) {
            val ladiesPrintPrice = productOptions.findOptionPrice(externalId = LADIES_PRINT_ID)
            totalPrice = totalPrice.add(ladiesPrintPrice)
        }
        return totalPrice
    }

    /**
     * Sums the stored item prices and takes the first coupon tier with an exactly matching
     * currency code whose range, checked by inRange, contains that sum. Its couponAmount is
     * reported as is, whatever the coupon type.
     */
    override fun calculateDiscountSummary(
        details: CouponDetails?,
        currencyCode: String,
        orderItems: List<OrderItem>,
    ): OrderDiscountSummary {
        val itemsTotalPrice = sumItemPrices(orderItems)
        val couponInfo = details
            ?.couponInfos
            ?.filter { it.currencyCode == currencyCode }
            ?.firstOrNull { it.inRange(itemsTotalPrice) }
        val discountAmount = couponInfo?.couponAmount ?: BigDecimal.ZERO
        return OrderDiscountSummary(itemsTotalPrice, discountAmount, details, couponInfo)
    }

    fun calculateOrderTotal(
        details: CouponDetails?,
        currencyCode: String,
        orderItems: List<OrderItem>,
        creditBalance: BigDecimal,
        shippingFee: ShippingFee,
        albumSettings: AlbumSettings,
        singlePrintSettings: SinglePrintSettings,
        layouts: List<Layout>,
        codPrice: BigDecimal,
        codVat: Float,
    ): OrderPriceSummary {
        // Add-ons are excluded here so that the coupon applies only to product prices; they are
        // added after the discount.
        val orderTotalPrice = calculateItemsTotal(
                orderItems,
                albumSettings,
                singlePrintSettings,
                layouts,
                includeGiftWrapping = false,
                includeLadiesPrint = false,
            )
        val couponDiscount = calculateCouponDiscount(
                details,
                currencyCode,
                orderTotalPrice,
                )
        val discountedTotalPrice = orderTotalPrice.subtract(couponDiscount)
        val orderShippingPrice = calculateShippingPrice(
                orderItems,
                shippingFee.shippingPrices,
                albumSettings,
                singlePrintSettings,
                layouts,
                )
        val ladiesPrintPrice = getLadiesPrintPrice(orderItems)
        val giftWrappingPrice = getGiftWrappingPrice(orderItems)
        val afterVatPrice = orderShippingPrice
            .add(ladiesPrintPrice)
            .add(giftWrappingPrice)
        // VAT is charged on the discounted products plus the add-ons, with shipping excluded, at
        // the codVat percentage. It is returned as its own field.
        val vatAmount = if (shippingFee.vatEnabled) {
            afterVatPrice.minus(orderShippingPrice)
                .add(discountedTotalPrice)
                .multiply(BigDecimal(codVat.toString()))
                .divide(HUNDRED, RoundingMode.HALF_EVEN)
        } else {
            BigDecimal.ZERO
        }
        val totalPrice = discountedTotalPrice.add(afterVatPrice)
        // Credit is capped at the total so the result cannot go negative. COD is added after the
        // credit, so credit never covers it. Example: items 100, coupon 10, shipping 5 and add-ons
        // 3 give 98, and a credit of 120 applies 98.
        val creditDiscount = creditBalance.coerceAtMost(totalPrice)
        val orderTotalPriceAfterCredit = totalPrice.subtract(creditDiscount)
        return OrderPriceSummary(
            totalPrice = orderTotalPriceAfterCredit.add(codPrice),
            orderProductsPrice = orderTotalPrice,
            discountUsingDiscountCode = couponDiscount,
            appliedCredit = creditDiscount,
            deliveryPrice = orderShippingPrice,
            ladiesPrintAddon = ladiesPrintPrice,
            giftWrappingAddon = giftWrappingPrice,
            vatPrice = vatAmount,
        )
    }

    /**
     * A null cover adds zero.
     */
    fun calculateAlbumTotal(
        size: AlbumSizeInfo,
        cover: AlbumCoverInfo?,
        optionsPrice: BigDecimal,
    ): BigDecimal = size.price + (cover?.price ?: BigDecimal.ZERO) + optionsPrice

    /**
     * Only the size price is raised to the minimum; optionsPrice is added on top.
     */
    fun calculateSinglePrintTotal(
        size: SinglePrintSizeInfo,
        singlePrintSettings: SinglePrintSettings,
        optionsPrice: BigDecimal,
    ): BigDecimal = size.price.coerceAtLeast(singlePrintSettings.minimumRequiredPrice) + optionsPrice

    /**
     * Each per-unit item price is multiplied by its quantity; the add-on flags choose whether
     * order-level extras are included.
     */
    fun calculateItemsTotal(
        orderItems: List<OrderItem>,
        albumSettings: AlbumSettings,
        singlePrintSettings: SinglePrintSettings,
        layouts: List<Layout>,
        includeGiftWrapping: Boolean,
        includeLadiesPrint: Boolean,
    ): BigDecimal {
        var priceTotal = BigDecimal.ZERO
        for (item in orderItems) {
            priceTotal += calculateOrderItemPrice(item, albumSettings, singlePrintSettings, layouts) *
                BigDecimal(item.quantity)
        }
        if (includeGiftWrapping) {
            priceTotal += getGiftWrappingPrice(orderItems)
        }
        if (includeLadiesPrint) {
            priceTotal += getLadiesPrintPrice(orderItems)
        }
        return priceTotal
    }

    /**
     * Matches the currency without regard to case and takes the first tier with minimum at most
     * the total and total below the maximum, where a null maximum has no upper bound.
     */
    private fun calculateCouponDiscount(
        details: CouponDetails?,
        currencyCode: String,
        orderTotal: BigDecimal,
    ): BigDecimal {
        val couponInfo = details
            ?.couponInfos
            ?.filter { it.currencyCode.equals(currencyCode, ignoreCase = true) }
            ?.firstOrNull { info ->
                orderTotal >= info.couponMinimumOrder &&
                    info.couponMaximumOrder.let { maximumOrder -> maximumOrder == null || orderTotal < maximumOrder }
            }
        if (details != null && couponInfo != null) {
            val discount = when (details.couponType) {
                "fixed" -> couponInfo.couponAmount
                "percent" -> orderTotal * couponInfo.couponAmount / HUNDRED
                else -> null
            }
            if (discount != null) {
                // The discount never exceeds the order total
                return discount.coerceIn(BigDecimal.ZERO, orderTotal)
            }
        }
        return BigDecimal.ZERO
    }

    /**
     * Each item carrying a gift option adds the GIFT_OPTION_ID price from its own options once,
     * whatever its quantity.
     */
    private fun getGiftWrappingPrice(orderItems: List<OrderItem>): BigDecimal {
        val giftPrices = orderItems
            .filter { it.productOption.getGiftOption() != null }
            .map { it.productOption.findOptionPrice(externalId = GIFT_OPTION_ID) }
        return giftPrices.fold(BigDecimal.ZERO, BigDecimal::add)
    }

    /**
     * Ladies print is charged once per order, priced from the first item that carries the option.
     */
    private fun getLadiesPrintPrice(orderItems: List<OrderItem>): BigDecimal =
        orderItems.firstOrNull { it.productOption.getLadiesPrintOption() != null }
            ?.productOption
            ?.findOptionPrice(externalId = LADIES_PRINT_ID)
            ?: BigDecimal.ZERO

    /**
     * Linear scan returning the first option with the matching external id, or zero when none
     * matches.
     */
    private fun Set<ProductOptions>.findOptionPrice(externalId: Long): BigDecimal {
        for (option in this) {
            if (option.idExternal == externalId) {
                return option.price
            }
        }
        return BigDecimal.ZERO
    }

    /**
     * Uses the price already stored on each item instead of recalculating it from settings.
     */
    private fun sumItemPrices(orderItems: List<OrderItem>): BigDecimal {
        var total = BigDecimal.ZERO
        for (item in orderItems) {
            total += item.price * BigDecimal(item.quantity)
        }
        return total
    }

    companion object {
        /**
         * Half a weight unit, the step for extra shipping charges above the heaviest tier.
         */
        private val HALF = BigDecimal(0.5)
        private val HUNDRED = BigDecimal(100)
        /**
         * External option ids matched by findOptionPrice.
         */
        private const val LADIES_PRINT_ID = 22L
        private const val GIFT_OPTION_ID = 23L
    }

    /**
     * Orders tiers by ascending weight; BigDecimal.compareTo treats values that differ only in
     * scale as equal.
     */
    private class WeightComparator : Comparator<ShippingPrice> {

        override fun compare(o1: ShippingPrice, o2: ShippingPrice): Int =
            o1.weight.compareTo(o2.weight)
    }
}

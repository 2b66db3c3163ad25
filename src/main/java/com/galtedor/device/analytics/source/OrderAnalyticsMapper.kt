/*
 * Turns an Order into three kinds of bundle. Each item gets one with its type, quantity and
 * product data. The whole order gets one merged bundle with its total. The standard purchase
 * bundle holds an items array, currency, shipping and coupon. Product data comes from
 * ProductAnalytics.fromProduct and toBundle, and every builder only reads the order.
 */
package com.galtedor.device.analytics.source

import android.os.Bundle
import androidx.annotation.WorkerThread
import com.galtedor.device.analytics.source.events.FirebaseCustomParam
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.order.priceWithQuantityAndAddons
import com.google.firebase.analytics.FirebaseAnalytics

// Builds the Firebase event bundles for a purchased order.
internal object OrderAnalyticsMapper {

    @WorkerThread
    fun buildOrderBundle(order: Order): Bundle {
        val bundle = Bundle()

        // reduce needs at least one element, so an order with no items throws
        // UnsupportedOperationException here.
        val allProductsAnalytics = order.orderItems
            .map { orderItem -> ProductAnalytics.fromProduct(orderItem.product) }
            .reduce { acc, productAnalytics -> acc.merge(productAnalytics) }

        // Holds the folded analytics of all items; for example, three items a, b and c fold as
        // a.merge(b).merge(c).
        val productBundle = ProductAnalytics.toBundle(allProductsAnalytics)
        bundle.putAll(productBundle)
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, order.externalId)

        val key = FirebaseCustomParam.ORDER_TOTAL.paramName
        // A null USD price is sent as 0.0.
        bundle.putDouble(key, order.priceUSD?.toDouble() ?: 0.0)
        return bundle
    }

    @WorkerThread
    fun buildItemBundles(order: Order): List<Bundle> {
        val list = mutableListOf<Bundle>()
        order.orderItems.forEach { orderItem ->
            val bundle = Bundle()
            // Items without a productExternalId get ITEM_ID -1 here, while the purchase bundle
            // leaves the id null.
            bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, orderItem.productExternalId ?: -1)

            val productTypeName = orderItem.productType.name.lowercase()
            val key = FirebaseCustomParam.PRODUCT_TYPE.paramName
            bundle.putString(key, productTypeName)

            val key2 = FirebaseCustomParam.QUANTITY.paramName
            bundle.putInt(key2, orderItem.quantity)

            val productAnalytics = ProductAnalytics.fromProduct(orderItem.product)
            val productBundle = ProductAnalytics.toBundle(productAnalytics)
            // putAll runs last, so any product key that matches a key set above replaces it.
            bundle.putAll(productBundle)

            list += bundle
        }
        return list
    }

    @WorkerThread
    fun buildPurchaseBundle(order: Order): Bundle {
        val bundle = Bundle()
        val items = mutableListOf<Bundle>()

        order.orderItems.forEach { orderItem ->
            bundle.apply {
                val item = Bundle().apply {
                    // Some orderItems could have a null productExternalId
                    putString(FirebaseAnalytics.Param.ITEM_ID, orderItem.productExternalId?.toString())
                    putString(FirebaseAnalytics.Param.ITEM_NAME, orderItem.productType.name.lowercase())
                    putInt(FirebaseAnalytics.Param.QUANTITY, orderItem.quantity)
                    // The line price including quantity and addons, converted to Double.
                    putDouble(FirebaseAnalytics.Param.PRICE, orderItem.priceWithQuantityAndAddons.toDouble())
                }
                items.add(item)
            }
        }

        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, order.externalId)
        // Currency is USD to match VALUE, which is taken from priceUSD.
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD")
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, order.priceUSD?.toDouble() ?: 0.0)
        bundle.putDouble(FirebaseAnalytics.Param.SHIPPING, order.deliveryPrice?.toDouble() ?: 0.0)
        // A null coupon code is stored as a null string value.
        bundle.putString(FirebaseAnalytics.Param.COUPON, order.couponCode)
        // The item bundles are stored as a Parcelable array under ITEMS, which is the form
        // Firebase takes item lists in.
        bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, items.toTypedArray())
        return bundle
    }
}

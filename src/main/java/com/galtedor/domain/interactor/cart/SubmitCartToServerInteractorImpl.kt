package com.galtedor.domain.interactor.cart

import com.galtedor.data.repository.galtedor.settings.SettingsDataSource
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.price.PriceCalculator
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.OrderRepository
import com.galtedor.domain.settings.UserSettings

/**
 * Sends the user's pending cart (items, shipping address, coupon, weight and payment type) to the
 * server, stores the order id and the prices the server gives it and returns the order with the payment client
 * token (empty when the server sends none). An order the server reports as paid fails with
 * OrderAlreadyPaidException.
 */
class SubmitCartToServerInteractorImpl(
    private val remoteProductsRepository: OrderRepository,
    private val localProductsRepository: LocalProductsRepository,
    private val localSettingsCoroutinesRepository: SettingsDataSource,
    private val priceCalculator: PriceCalculator,
    private val applicationSettings: UserSettings
) : PlaceOrderInteractor {

    override suspend fun run(params: PlaceOrderInteractor.PlaceOrderParams): Pair<Order, String> {
        val user = params.user
        val order = localProductsRepository.getPendingOrder(user.id!!)
            ?: throw IllegalStateException("No pending order for user ${user.id}")

        // calculateOrderProductsPrice sums the weights of the items and their options.
        val weight = priceCalculator.calculateOrderProductsPrice(
            order.orderItems,
            localSettingsCoroutinesRepository.getAlbumSettings(),
            localSettingsCoroutinesRepository.getSinglePrintSettings(),
            localSettingsCoroutinesRepository.getLayouts()
        )
        val currencyCode = order.currencyCode ?: applicationSettings.currency.currencyCode

        val orderInfo = synchronized(remoteProductsRepository.createOrder()) {
            remoteProductsRepository.buildOrderInfo(user, order, weight, currencyCode, params.paymentType)
        }

        localProductsRepository.setOrderExternalId(order, orderInfo.orderId)
        // The server's total for the chosen payment (with a cash-on-delivery fee) and that fee replace the draft's.
        val submittedOrder = localProductsRepository.saveOrder(order.copy(
            externalId = orderInfo.orderId, paymentType = params.paymentType,
            price = orderInfo.price[currencyCode] ?: order.price,
            cashOnDeliveryPrice = orderInfo.codPrice[currencyCode] ?: order.cashOnDeliveryPrice
        ))
        return submittedOrder to orderInfo.clientToken.orEmpty()
    }
}

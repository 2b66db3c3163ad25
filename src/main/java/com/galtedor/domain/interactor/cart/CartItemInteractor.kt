package com.galtedor.domain.interactor.cart

import com.galtedor.domain.interactor.SingleInteractor
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.order.OrderItem
import java.math.BigDecimal

/**
 * CartItemInteractor creates an OrderItem, paired with a possible error, from a base product and an order item price.
 * `CartItemParams` is an object that encapsulates the base product and order item price.
 */
interface CartItemInteractor :
  SingleInteractor<Pair<OrderItem?, Throwable?>, CartItemInteractor.CartItemParams> {
  /**
   * The price is a BigDecimal, so amounts keep exact decimal values.
   */
  class CartItemParams(val baseProduct: BaseProduct, val orderItemPrice: BigDecimal)

  /**
   * Empty so that extensions can be declared on CartItemInteractor.Companion.
   */
  companion object
}

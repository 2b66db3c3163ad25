/*
 * Declares a flow-style operation whose params carry no fields and whose result is a Result
 * wrapping an order with a set of product options.
 */
package com.galtedor.domain.interactor.cart

import com.galtedor.domain.interactor.FlowInteractor
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.product.ProductOptions

interface CartContentsInteractor : FlowInteractor<Result<Pair<Order, Set<ProductOptions>>>, CartContentsInteractor.Params> {
    class Params()
}

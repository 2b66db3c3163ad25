/*
 * Holds the latest pending and past order lists and republishes them through BehaviorSubjects, so
 * a late subscriber immediately receives the most recent list.
 */
package com.galtedor.ui.screens.home.orders.list

import androidx.lifecycle.ViewModel
import com.galtedor.domain.model.order.Order
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class OrdersListViewModel : ViewModel() {

    /**
     * Exposed only as Observable, so readers cannot push values into the subjects.
     */
    val pendingOrdersStream: Observable<List<Order>> get() = pendingOrdersSubject
    val pastOrdersStream: Observable<List<Order>> get() = pastOrdersSubject

    private val pendingOrdersSubject = BehaviorSubject.create<List<Order>>()
    private val pastOrdersSubject = BehaviorSubject.create<List<Order>>()

    private var pendingOrders: List<Order>? = null
    private var pastOrders: List<Order>? = null

    fun setPendingOrders(orders: List<Order>) {
        updatePendingOrders(orders)
    }

    fun setPastOrders(orders: List<Order>) {
        updatePastOrders(orders)
    }

    /**
     * A null value clears the stored list but emits nothing, so subscribers keep seeing the
     * previous list.
     */
    fun updatePastOrders(value: List<Order>?) {
        pastOrders = value
        if (value != null) {
            pastOrdersSubject.onNext(value)
        }
    }

    fun updatePendingOrders(value: List<Order>?) {
        pendingOrders = value
        if (value != null) {
            pendingOrdersSubject.onNext(value)
        }
    }
}

package com.galtedor.deletedorders.store

import com.galtedor.deletedorders.model.DeletedOrder

import java.io.Closeable

/**
 * Stores list of all orders that are marked as deleted.
 */
interface DeletedOrderStore : Closeable {

    fun getAll(): List<DeletedOrder>

    fun add(order: DeletedOrder)

    fun remove(order: DeletedOrder)

    fun addListener(listener: DeletedOrdersListener)

    fun removeListener(listener: DeletedOrdersListener)

    interface DeletedOrdersListener {

        // Carries no payload, so a listener reads getAll to learn the new state.
        fun onDeletedOrdersChanged()

    }

}

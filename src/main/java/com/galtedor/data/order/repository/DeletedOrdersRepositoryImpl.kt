/*
 * Stores deleted orders through the content resolver at the DeletedOrders URI and tells listeners
 * when that URI or anything beneath it changes. A content observer is registered at construction
 * and unregistered by close. After close, every public method except close throws
 * IllegalStateException. Database calls lock the instance, while the copy-on-write listener set
 * lets listeners be added or removed during notification.
 */
package com.galtedor.data.order.repository

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import com.galtedor.data.db.mapCursorRows
import com.galtedor.data.db.GaltedorContract
import com.galtedor.deletedorders.model.DeletedOrder
import com.galtedor.deletedorders.store.DeletedOrderStore
import com.galtedor.deletedorders.store.DeletedOrderStore.DeletedOrdersListener
import com.galtedor.ui.utils.MainThreadHandler
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

class DeletedOrdersRepositoryImpl(ctx: Context) : DeletedOrderStore {

    private val contentResolver = ctx.applicationContext.contentResolver
    private val listeners = CopyOnWriteArraySet<DeletedOrdersListener>()
    private val closed = AtomicBoolean(false)

    /**
     * Runs on the main-thread handler and ignores the uri, so any change reaches every listener
     * without detail.
     */
    private val observer = object : ContentObserver(MainThreadHandler.handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            listeners.forEach(DeletedOrdersListener::onDeletedOrdersChanged)
        }
    }

    init {
        contentResolver.registerContentObserver(GaltedorContract.DeletedOrders.CONTENT_URI, true, observer)
    }

    override fun add(deletedOrder: DeletedOrder) = synchronized(this) {
        ensureOpen()
        contentResolver.insert(GaltedorContract.DeletedOrders.CONTENT_URI, deletedOrder.toContentValues())
        // Makes the locked block return Unit instead of the inserted row's Uri.
        Unit
    }

    override fun addListener(listener: DeletedOrdersListener) {
        ensureOpen()
        listeners.add(listener)
    }

    override fun close() {
        // getAndSet lets only the first close unregister the observer; later calls do nothing.
        if (!closed.getAndSet(true)) {
            contentResolver.unregisterContentObserver(observer)
        }
    }

    override fun remove(deletedOrder: DeletedOrder) = synchronized(this) {
        ensureOpen()
        // userId is written into the selection, the external id is bound as an argument, and a row
        // must match both.
        contentResolver.delete(GaltedorContract.DeletedOrders.CONTENT_URI,
            "user_id=${deletedOrder.userId} AND order_external_id=?", arrayOf(deletedOrder.orderExternalId))
        Unit
    }

    override fun removeListener(listener: DeletedOrdersListener) {
        ensureOpen()
        listeners.remove(listener)
    }

    override fun getAll(): List<DeletedOrder> = synchronized(this) {
        ensureOpen()
        // A null cursor yields an empty list; use closes the cursor after mapping.
        contentResolver.query(GaltedorContract.DeletedOrders.CONTENT_URI, null, null, null, null)
            ?.use { it.mapCursorRows { cursor -> cursor.toDeletedOrder() } }
            .orEmpty()
    }

    private fun ensureOpen() {
        if (closed.get()) {
            throw IllegalStateException("This instance is closed")
        }
    }
}

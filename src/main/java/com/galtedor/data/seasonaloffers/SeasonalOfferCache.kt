/*
 * Stores seasonal offers in a content-provider table, with an in-memory copy in front of it, and
 * tells registered listeners when the table changes. A content observer is registered at
 * construction on the offers URI and its descendants, dispatched through the main-thread handler.
 * On each change it clears the memory copy and notifies every listener. Saving replaces the table
 * by deleting all rows and then bulk-inserting the new list. Reads return the memory copy when
 * present; otherwise they query the table and cache the result. After close the observer is
 * unregistered, and listener registration, saves and uncached reads throw IllegalStateException.
 */
package com.galtedor.data.seasonaloffers

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import com.galtedor.data.db.GaltedorContract
import com.galtedor.data.db.getSeasonalOfferColumns
import com.galtedor.data.db.seasonalOfferToValues
import com.galtedor.data.db.toSeasonalOfferInfo
import com.galtedor.domain.model.seasonaloffers.SeasonalOfferInfo
import com.galtedor.domain.repository.galtedor.SeasonalOffersRepository
import com.galtedor.domain.repository.galtedor.SeasonalOffersRepository.OffersObserver
import com.galtedor.ui.utils.MainThreadHandler
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

class SeasonalOfferCache(ctx: Context) : SeasonalOffersRepository {
    private val resolver = ctx.contentResolver
    private val listeners = CopyOnWriteArraySet<OffersObserver>()
    private val observer = ChangeObserver(MainThreadHandler.handler)
    private val closed = AtomicBoolean(false)
    /**
     * Null means there is no memory copy. It is set on save or after a query that returned a
     * cursor, and cleared by any change notification.
     */
    private var cachedOffers: List<SeasonalOfferInfo>? = null

    init {
        resolver.registerContentObserver(GaltedorContract.SeasonalOffers.CONTENT_URI, true, observer)
    }

    private fun checkOpen() {
        if (closed.get()) throw IllegalStateException("This instance is already closed")
    }

    override fun addOffersObserver(listener: OffersObserver) {
        checkOpen()
        listeners.add(listener)
    }

    override fun removeOffersObserver(listener: OffersObserver) {
        checkOpen()
        listeners.remove(listener)
    }

    override fun saveSeasonalOffers(seasonalOffers: List<SeasonalOfferInfo>): List<SeasonalOfferInfo> {
        cachedOffers = seasonalOffers
        checkOpen()

        resolver.delete(GaltedorContract.SeasonalOffers.CONTENT_URI, null, null)
        resolver.bulkInsert(
            GaltedorContract.SeasonalOffers.CONTENT_URI, seasonalOffers.map { seasonalOfferToValues(it) }.toTypedArray()
        )

        return seasonalOffers
    }

    override fun getSeasonalOffers(): List<SeasonalOfferInfo> {
        cachedOffers?.let { return it }
        checkOpen()

        resolver.query(GaltedorContract.SeasonalOffers.CONTENT_URI, getSeasonalOfferColumns(), null, null, null)?.use { c ->
            val result = mutableListOf<SeasonalOfferInfo>()

            if (c.moveToFirst()) {
                do {
                    result.add(c.toSeasonalOfferInfo())
                } while (c.moveToNext())
            }

            // The copy is cached, so later calls skip the query until the next save or table change.
            return result.toList().also { cachedOffers = it }
        }

        // This is reached only when the query returns a null cursor. The empty result is not
        // cached, so the next call queries again.
        return emptyList()
    }

    override fun close() {
        // getAndSet ensures the observer is unregistered only once, even if close is called
        // repeatedly.
        if (!closed.getAndSet(true)) {
            resolver.unregisterContentObserver(observer)
        }
    }

    inner class ChangeObserver(handler: Handler?) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            // Forwards to the two-argument overload, so both callback forms clear the copy and
            // notify listeners in the same way.
            onChange(selfChange, null)
        }

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            cachedOffers = null
            listeners.forEach { it.onChanged() }
        }
    }
}

/*
 * Saves and reads a user's referral program info through the ContentResolver at the
 * referral-program content URI, and relays changes at that URI to registered ReferralObserver
 * listeners. Construction registers one ContentObserver whose callbacks are posted on
 * MainThreadHandler.handler, and each callback calls onChanged on every listener. After close(),
 * reads throw IllegalStateException and calls that add or remove listeners are ignored.
 */
package com.galtedor.referral.repository.impl

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import com.galtedor.data.db.GaltedorContract
import com.galtedor.data.db.getReferralProgramColumns
import com.galtedor.data.db.toReferralProgram
import com.galtedor.data.db.toReferralProgramValues
import com.galtedor.domain.model.referralprogram.ReferralProgramInfo
import com.galtedor.domain.repository.galtedor.ReferralProgramRepository
import com.galtedor.domain.repository.galtedor.ReferralProgramRepository.ReferralObserver
import com.galtedor.ui.utils.MainThreadHandler
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

internal class ContentReferralProgramRepository(
    ctx: Context
) : ReferralProgramRepository {

    private val contentResolver = ctx.applicationContext.contentResolver
    /**
     * Copy-on-write set: dispatch iterates a snapshot, so a listener may add or remove listeners
     * inside onChanged, and adding the same listener twice keeps one entry.
     */
    private val listeners = CopyOnWriteArraySet<ReferralObserver>()
    private val changeObserver = ContentChangeObserver(MainThreadHandler.handler)
    private val closed = AtomicBoolean(false)

    init {
        // notifyForDescendants is true, so changes to any URI under CONTENT_URI also reach the
        // listeners.
        contentResolver.registerContentObserver(GaltedorContract.ReferralProgram.CONTENT_URI, true, changeObserver)
    }

    override fun saveReferralProgramInfo(userId: Long, referralProgram: ReferralProgramInfo): ReferralProgramInfo {
        contentResolver.insert(
            GaltedorContract.ReferralProgram.CONTENT_URI,
            referralProgram.toReferralProgramValues(userId)
        )
        return referralProgram

    }

    override fun getReferralProgramInfoById(userId: Long): ReferralProgramInfo? {
        checkNotClosed()
        // Selects rows whose user_id equals userId and returns the first one, or null when there
        // is no row or no cursor; use closes the cursor either way.
        return contentResolver.query(
            GaltedorContract.ReferralProgram.CONTENT_URI,
            getReferralProgramColumns(),
            "user_id=$userId",
            null,
            null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                cursor.toReferralProgram()
            } else {
                null
            }
        }
    }

    override fun removeReferralObserver(listener: ReferralObserver) {
        if (!closed.get()) {
            listeners.remove(listener)
        }
    }

    override fun addReferralObserver(listener: ReferralObserver) {
        if (!closed.get()) {
            listeners.add(listener)
        }
    }

    override fun close() {
        // getAndSet lets only the first close() unregister; later calls do nothing.
        if (!closed.getAndSet(true)) {
            contentResolver.unregisterContentObserver(changeObserver)
        }
    }

    private fun checkNotClosed() {
        if (closed.get()) {
            throw IllegalStateException("This instance is already closed")
        }
    }

    private inner class ContentChangeObserver(handler: Handler) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            // Forwards the one-argument callback to the two-argument one, so both callback forms
            // reach the same dispatch.
            onChange(selfChange, null)
        }

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            listeners.forEach { it.onChanged() }
        }
    }
}

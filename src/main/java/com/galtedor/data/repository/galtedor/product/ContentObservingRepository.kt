/*
 * Watches the app's content URIs through ContentResolver and passes each change on to registered
 * listener sets, but only while the app is in the foreground. The constructor and the foreground
 * callback both call updateObserverRegistration. Under this instance's monitor and the observing
 * flag, it registers four observers against six URIs on entering the foreground and unregisters
 * them on leaving it. Each observer posts to the main-thread handler and calls one notify method,
 * which walks one or two copy-on-write sets. close flips an atomic flag once and removes the
 * foreground listener and the observers; after that the guarded add and remove methods throw.
 */
package com.galtedor.data.repository.galtedor.product

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import com.galtedor.data.db.GaltedorContract
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.ui.utils.MainThreadHandler
import com.galtedor.ui.utils.foreground.ForegroundDetector
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

abstract class ContentObservingRepository(
    ctx: Context,
    private val applicationForegroundDetector: ForegroundDetector
) : LocalProductsRepository {

    protected val context = ctx.applicationContext
    protected val contentResolver: ContentResolver = ctx.applicationContext.contentResolver

    /**
     * Iteration over a copy-on-write set runs over a snapshot, so a listener may add or remove
     * itself during a notify loop; adding the same listener twice keeps one entry.
     */
    private val contentListeners =
        CopyOnWriteArraySet<LocalProductsRepository.AlbumsObserver>()
    private val foregroundListeners =
        CopyOnWriteArraySet<LocalProductsRepository.AlbumsObserver>()
    private val mediaListeners =
        CopyOnWriteArraySet<LocalProductsRepository.ProductsObserver>()
    private val changeListeners =
        CopyOnWriteArraySet<LocalProductsRepository.AlbumsObserver>()
    private val albumListeners =
        CopyOnWriteArraySet<LocalProductsRepository.OrdersObserver>()
    private val pageListeners =
        CopyOnWriteArraySet<LocalProductsRepository.PageListener>()

    /**
     * The observers feed these sets. This one (image URI) feeds mediaListeners. albumObserver
     * (album and single-print URIs) feeds contentListeners and changeListeners. imageObserver
     * (page URI) feeds foregroundListeners and changeListeners. pageObserver (settings and product
     * URIs) feeds albumListeners and pageListeners.
     */
    private val contentObserver = object : ContentObserver(MainThreadHandler.handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            notifyPageListeners()
        }
    }

    private val albumObserver = object : ContentObserver(MainThreadHandler.handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            notifyContentListeners()
        }
    }

    private val imageObserver = object : ContentObserver(MainThreadHandler.handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            notifyForegroundListeners()
        }
    }

    private val pageObserver = object : ContentObserver(MainThreadHandler.handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            notifyAlbumListeners()
        }
    }

    private val foregroundListener = object : ForegroundDetector.ForegroundListener {
        override fun onForegroundChanged(foreground: Boolean) {
            updateObserverRegistration()
        }
    }

    /**
     * closed only goes from false to true; observing is read and written only while this
     * instance's monitor is held.
     */
    private val closed = AtomicBoolean()
    private var observing = false

    /**
     * This block sits after every property it uses, because Kotlin runs initializers in
     * declaration order. The listener is added before the first check, so a foreground change
     * during that check still triggers another update.
     */
    init {
        applicationForegroundDetector.addListener(foregroundListener)
        updateObserverRegistration()
    }

    // Content observers are registered only while the application is in the foreground.
    private fun updateObserverRegistration() {
        // This is set inside the lock but acted on after it, so mediaListeners run without the
        // monitor held. Example: returning to the foreground with observing false registers all
        // observers, then calls onChanged once on each mediaListeners entry.
        var notifyPageListeners = false
        synchronized(this@ContentObservingRepository) {
            val foreground = applicationForegroundDetector.isInForeground()
            // The closed check stops a late foreground callback from registering again after
            // close. An unchanged state (foreground and observing, or background and not
            // observing) does nothing.
            if (foreground && !observing && !closed.get()) {
                observing = true
                contentResolver.registerContentObserver(
                    GaltedorContract.ImageUris.imageUri, true, contentObserver
                )
                contentResolver.registerContentObserver(
                    GaltedorContract.AlbumUris.albumUri, true, albumObserver
                )
                contentResolver.registerContentObserver(
                    GaltedorContract.SinglePrints.SINGLE_PRINTS, true, albumObserver
                )
                contentResolver.registerContentObserver(
                    GaltedorContract.PageUris.pageUri, true, imageObserver
                )
                contentResolver.registerContentObserver(
                    GaltedorContract.SettingsUris.settingsUri, true, pageObserver
                )
                contentResolver.registerContentObserver(
                    GaltedorContract.ProductUris.productUri, true, pageObserver
                )
                notifyPageListeners = true
            } else if (!foreground && observing) {
                stopObserving()
            }
        }
        if (notifyPageListeners) {
            notifyPageListeners()
        }
    }

    private fun notifyContentListeners() {
        for (listener in contentListeners) {
            listener.onChanged()
        }
        for (listener in changeListeners) {
            listener.onChanged()
        }
    }

    private fun notifyAlbumListeners() {
        for (listener in albumListeners) {
            listener.onChanged()
        }
        for (listener in pageListeners) {
            listener.onPageChanged()
        }
    }

    private fun notifyPageListeners() {
        for (listener in mediaListeners) {
            listener.onChanged()
        }
    }

    private fun notifyForegroundListeners() {
        for (listener in foregroundListeners) {
            listener.onChanged()
        }
        for (listener in changeListeners) {
            listener.onChanged()
        }
    }

    /**
     * Orders observers go into albumListeners, which pageObserver notifies on settings or product
     * URI changes.
     */
    override fun registerOrdersObserver(listener: LocalProductsRepository.OrdersObserver) {
        checkNotClosed()
        albumListeners.add(listener)
    }

    /**
     * changeListeners hears from both albumObserver and imageObserver, so one listener can be
     * called twice when both kinds of URI change.
     */
    override fun addAlbumsObserver(listener: LocalProductsRepository.AlbumsObserver) {
        checkNotClosed()
        changeListeners.add(listener)
    }

    override fun removeOrdersObserver(listener: LocalProductsRepository.OrdersObserver) {
        checkNotClosed()
        albumListeners.remove(listener)
    }

    /**
     * getAndSet makes onClose run at most once, even when close is called repeatedly or
     * concurrently.
     */
    override fun close() {
        if (!closed.getAndSet(true)) {
            onClose()
        }
    }

    override fun addSettingsObserver(listener: LocalProductsRepository.PageListener) {
        pageListeners.add(listener)
    }

    protected fun checkNotClosed() {
        check(!closed.get()) { "This instance is closed" }
    }

    override fun removeSettingsObserver(listener: LocalProductsRepository.PageListener) {
        pageListeners.remove(listener)
    }

    /**
     * The foreground listener is removed first, so no later callback can start observing again.
     * Overrides that skip super leave the observers registered.
     */
    protected open fun onClose() {
        applicationForegroundDetector.removeListener(foregroundListener)
        synchronized(this@ContentObservingRepository) {
            if (observing) stopObserving()
        }
    }

    /**
     * Callers must hold this instance's monitor. albumObserver and pageObserver each get a single
     * unregister call, although each was registered for two URIs.
     */
    private fun stopObserving() {
        observing = false
        contentResolver.unregisterContentObserver(contentObserver)
        contentResolver.unregisterContentObserver(albumObserver)
        contentResolver.unregisterContentObserver(imageObserver)
        contentResolver.unregisterContentObserver(pageObserver)
    }

    override fun removeAlbumsObserver(listener: LocalProductsRepository.AlbumsObserver) {
        checkNotClosed()
        changeListeners.remove(listener)
    }

}

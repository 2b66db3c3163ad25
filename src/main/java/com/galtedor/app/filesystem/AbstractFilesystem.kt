/*
 * Base for filesystem sources that runs subclass cleanup once on close and lets subclasses reject
 * calls made after it.
 */
package com.galtedor.app.filesystem

import java.util.concurrent.atomic.AtomicBoolean

abstract class AbstractFilesystem : FilesystemSource {

    private val closed = AtomicBoolean()

    protected fun ensureOpen() {
        check(!closed.get()) { "This instance is closed" }
    }

    override fun close() {
        // getAndSet lets only the first close run onClose, even when calls race across threads.
        if (!closed.getAndSet(true)) {
            onClose()
        }
    }

    protected open fun onClose() {
    }

    override val isAvailable: Boolean
        get() = true

}

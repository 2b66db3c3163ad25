package com.galtedor.core.utils

import java.io.Closeable
import java.io.IOException

object StreamUtils {

    /**
     * Closes the stream if there is one; an IOException from close is dropped.
     */
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: IOException) {
        }
    }
}

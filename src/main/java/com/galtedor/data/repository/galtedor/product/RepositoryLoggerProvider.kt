/*
 * Returns a tag logger from the shared LogManager instance, tagged "LocalProductsRepositoryImpl".
 */
package com.galtedor.data.repository.galtedor.product

import com.galtedor.core.log.LogManager

private object RepositoryLoggerProvider : (() -> LogManager.TagLogger) {
    override fun invoke(): LogManager.TagLogger {
        return LogManager.instance.TagLogger("LocalProductsRepositoryImpl")
    }
}

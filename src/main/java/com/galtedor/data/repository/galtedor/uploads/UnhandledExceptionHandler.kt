/*
 * Logs any exception that reaches it in coroutines whose context includes it. The given key
 * decides which context slot it fills, and the repository's logger records the error.
 */
package com.galtedor.data.repository.galtedor.uploads

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class UnhandledExceptionHandler constructor(
    key: CoroutineContext.Key<*>,
    private val impl: ProductUploadsToS3RepositoryImpl,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        impl.logger.error(exception, "Unhandled error happened")
    }
}

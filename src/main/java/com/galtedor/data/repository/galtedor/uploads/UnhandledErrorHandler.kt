/*
 * Registers as the coroutine context's CoroutineExceptionHandler and logs any uncaught exception
 * through the upload manager's logger. It does not rethrow the exception or change the manager's
 * state.
 */
package com.galtedor.data.repository.galtedor.uploads

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class UnhandledErrorHandler(private val impl: UploadProductManagerImpl) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        impl.logger.error(exception, "Unhandled error happened")
    }
}

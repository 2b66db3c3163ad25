/*
 * Download failure that takes a response code; message and cause are passed to AppException.
 */
package com.galtedor.domain.exception.downloader

import com.galtedor.domain.exeptions.AppException

open class DownloadException(
    responseCode: Int,
    message: String? = null,
    exception: Exception? = null
) : AppException(message, exception)

/*
 * App exception that passes an optional message and cause to its base.
 */
package com.galtedor.domain.exception

import com.galtedor.domain.exeptions.AppException

class SettingsAttemptChangeWithGiftCardInCartException(
    message: String? = null,
    exception: Exception? = null,
) : AppException(message, exception)

/*
 * API error subtype; code, message and cause must all be passed, since none has a default.
 */
package com.galtedor.domain.exception.api

class AlbumUploadLimitExceedException(code: Int, message: String?, exception: Exception?) :
    GaltedorApiException(code, message, exception)

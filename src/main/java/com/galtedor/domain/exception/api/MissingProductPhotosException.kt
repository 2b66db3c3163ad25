/*
 * API error that carries the missingPhotoIds list alongside code, message and cause.
 */
package com.galtedor.domain.exception.api

class MissingProductPhotosException(val missingPhotoIds: List<String>, code: Int, message: String?, exception: Exception?) :
    GaltedorApiException(code, message, exception)

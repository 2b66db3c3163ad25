package com.galtedor.domain.exception.api

/**
 * Extends GaltedorApiException directly, so handlers for InvalidOrderOptionsException do not catch
 * it.
 */
class NotEnoughAlbumPagesException(albumExternalId: Long, code: Int, message: String?, exception: Exception?) :
    GaltedorApiException(code, message, exception)

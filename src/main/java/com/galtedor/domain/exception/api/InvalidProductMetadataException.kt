/*
 * API error that also records the productId the metadata problem belongs to.
 */
package com.galtedor.domain.exception.api

class InvalidProductMetadataException(val productId: Long, code: Int, message: String?, exception: Exception?) :
    GaltedorApiException(code, message, exception)

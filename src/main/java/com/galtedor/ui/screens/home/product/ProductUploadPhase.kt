package com.galtedor.ui.screens.home.product

/**
 * Declared in run order, matching the P1 to P3 prefixes, so ordinal order is phase order.
 */
enum class ProductUploadPhase {
    P1_CREATE_OR_UPDATE_PRODUCT,
    P2_UPLOAD_PHOTOS_TO_S3,
    P3_UPDATE_PRODUCT_CONTENT
}

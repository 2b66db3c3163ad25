package com.galtedor.domain.repository.galtedor

/**
 * Gives the product uploaders access to the local order repository of the upload.
 */
class UploadHelper(val orderRepository: LocalProductsRepository)

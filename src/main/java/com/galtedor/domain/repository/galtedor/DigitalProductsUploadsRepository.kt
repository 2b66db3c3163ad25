package com.galtedor.domain.repository.galtedor

/**
 * Uploads the digital products (gift cards) of the user's cart order.
 */
interface DigitalProductsUploadsRepository {

    /**
     * Starts an upload pass in the background and returns at once.
     */
    fun startDigitalProductsUpload()

    suspend fun uploadDigitalProducts()
}

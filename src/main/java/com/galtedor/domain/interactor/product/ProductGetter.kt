/*
 * Looks up one stored product by id and type on the io scheduler, turning a null result into a
 * failed Single.
 */
package com.galtedor.domain.interactor.product

import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Keeps no state besides the repository, so each subscription does a fresh lookup.
 */
class ProductGetter(private val productsRepository: LocalProductsRepository) : GetProductInteractor {

    /**
     * A missing product fails the Single with NoSuchElementException.
     */
    override fun execute(params: GetProductInteractor.GetProductParams) = Single.fromCallable {
        productsRepository.getProductByIdAndType(params.productId, params.productType)
            ?: throw NoSuchElementException("No product ${params.productId} of type ${params.productType}")
    }.subscribeOn(Schedulers.io())
}

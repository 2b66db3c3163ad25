/*
 * Loads a single print by id and checks whether it is in the cart, both on an io thread, and
 * returns the two as a pair.
 */
package com.galtedor.domain.interactor.product.singleprint

import com.galtedor.domain.interactor.product.singleprint.GetSinglePrintInfoInteractor.SinglePrintInfoParams
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class GetSinglePrintInfoInteractorImpl(
    private val productsRepository: LocalProductsRepository
) : GetSinglePrintInfoInteractor {

    override fun execute(params: SinglePrintInfoParams): Single<Pair<SinglePrint, Boolean>> {
        return Single.just(true)
            .subscribeOn(Schedulers.io())
            .map {
                // If no single print matches the id, the !! throws a NullPointerException, which
                // map turns into an error of the returned Single.
                val singlePrint = productsRepository.getSinglePrintById(params.singlePrintId)!!
                val inCart = productsRepository.isProductInCart(singlePrint, ProductType.SINGLE_PRINT)
                Pair(singlePrint, inCart)
            }
    }
}

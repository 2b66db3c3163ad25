package com.galtedor.domain.interactor.cart

/**
 * The add-to-cart interactor under the name its gift-card caller uses: the same interface as
 * [AddToCartUseCase].
 */
typealias AddToCartInteractor = AddToCartUseCase

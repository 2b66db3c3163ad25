package com.galtedor.domain.interactor.product

/**
 * The DI definitions name the product-delete interactor both ways; they are one interface.
 */
typealias DeleteProductInteractor = ProductSaver

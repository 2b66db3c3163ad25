/*
 * Builds UploadCartInteractorImpl for Koin from the local products repository, the
 * ProductUploadRepository and an UploadWorkerCoordinator from the data layer, all resolved from
 * the scope by type. The object is internal, so only its own module can reference it directly.
 */
package com.galtedor.device.di

import com.galtedor.data.repository.galtedor.uploads.UploadWorkerCoordinator
import com.galtedor.domain.interactor.cart.UploadCartInteractor
import com.galtedor.domain.interactor.cart.UploadCartInteractorImpl
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.ProductUploadRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UploadCartFactory : Function2<Scope, DefinitionParameters, UploadCartInteractor> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UploadCartInteractor {
        // Definition parameters are not consulted.
        return UploadCartInteractorImpl(
            productRepository = scope.get(LocalProductsRepository::class, null, null),
            uploadsRepository = scope.get(ProductUploadRepository::class, null, null),
            uploadProductManager = scope.get(UploadWorkerCoordinator::class, null, null),
        )
    }
}

/*
 * Builds the product-deletion interactor from a Koin scope. The photo directory is looked up by
 * the qualifier exposed by UtilsDiModuleProvider. Every other constructor argument is resolved by
 * its type alone.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.product.DeleteProductInteractor
import com.galtedor.domain.interactor.product.DeleteProductInteractorImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition that builds [DeleteProductInteractorImpl] from the dependencies of the given scope.
 */
internal object DeleteProductInteractorFactory : (Scope, DefinitionParameters) -> DeleteProductInteractor {

    /**
     * Each call returns a new instance and ignores params. Every lookup runs at call time, so each
     * type and the qualified photo directory must already be bound in the scope, or get() fails.
     */
    override fun invoke(startedScope: Scope, params: DefinitionParameters): DeleteProductInteractor = DeleteProductInteractorImpl(
        productRepository = startedScope.get(),
        usersRepository = startedScope.get(),
        remoteProductsRepository = startedScope.get(),
        localNotificationSchedulerManager = startedScope.get(),
        localProductsRepository = startedScope.get(),
        photosDir = startedScope.get(UtilsDiModuleProvider.photoDirectoryQualifier),
        uploadProductManager = startedScope.get()
    )

}

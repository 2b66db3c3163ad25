/*
 * Builds the upload status interactor for Koin by combining the product upload repository with the
 * local products repository, both resolved from the calling scope.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.upload.UploadStatusInteractor
import com.galtedor.domain.interactor.upload.UploadStatusInteractorImpl
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.ProductUploadRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UploadStatusDefinition : (@ParameterName("scope") Scope, @ParameterName("parameters") DefinitionParameters) -> UploadStatusInteractor {
    /**
     * Arguments are passed by position, with the upload repository first, so their order must
     * follow the UploadStatusInteractorImpl constructor.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): UploadStatusInteractor = UploadStatusInteractorImpl(
        scope.get<ProductUploadRepository>(),
        scope.get<LocalProductsRepository>(),
    )
}

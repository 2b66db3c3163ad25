/*
 * Gives Koin an UploadsChangedInteractorImpl that reads from the product upload repository taken
 * from the calling scope.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.upload.UploadsChangedInteractor
import com.galtedor.domain.interactor.upload.UploadsChangedInteractorImpl
import com.galtedor.domain.repository.galtedor.ProductUploadRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UploadsChangedDefinition : (@ParameterName("scope") Scope, @ParameterName("parameters") DefinitionParameters) -> UploadsChangedInteractor {
    /**
     * Definition parameters are ignored, and resolution fails if no ProductUploadRepository is
     * declared.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): UploadsChangedInteractor = UploadsChangedInteractorImpl(scope.get<ProductUploadRepository>())
}

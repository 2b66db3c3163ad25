/*
 * Supplies Koin with an UploadsInteractorImpl built on the UploadWorkerCoordinator from the data
 * layer, resolved from the calling scope.
 */
package com.galtedor.device.di

import com.galtedor.data.repository.galtedor.uploads.UploadWorkerCoordinator
import com.galtedor.domain.interactor.uploads.UploadsInteractor
import com.galtedor.domain.interactor.uploads.UploadsInteractorImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UploadsDefinition : (@ParameterName("scope") Scope, @ParameterName("parameters") DefinitionParameters) -> UploadsInteractor {
    /**
     * Each call builds a new instance; the definition parameters play no part.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): UploadsInteractor = UploadsInteractorImpl(
        scope.get<UploadWorkerCoordinator>(),
    )
}

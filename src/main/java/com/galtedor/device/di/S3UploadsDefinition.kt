/*
 * Gives Koin an S3UploadsInteractorImpl wired to the ProductSyncer resolved from the calling
 * scope.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.uploads.S3UploadsInteractor
import com.galtedor.domain.interactor.uploads.S3UploadsInteractorImpl
import com.galtedor.domain.repository.galtedor.ProductSyncer
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object S3UploadsDefinition : (@ParameterName("scope") Scope, @ParameterName("parameters") DefinitionParameters) -> S3UploadsInteractor {
    /**
     * Definition parameters are ignored, and resolution fails if no ProductSyncer is declared.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): S3UploadsInteractor =
        S3UploadsInteractorImpl(
            scope.get<ProductSyncer>(),
        )
}

/*
 * Gives Koin a CartUploadsInteractorImpl wired to the ProductUploadRepository found in the calling
 * scope; nothing else is needed to build it.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.upload.CartUploadsInteractor
import com.galtedor.domain.interactor.upload.CartUploadsInteractorImpl
import com.galtedor.domain.repository.galtedor.ProductUploadRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CartUploadsDefinition : (@ParameterName("scope") Scope, @ParameterName("parameters") DefinitionParameters) -> CartUploadsInteractor {
    /**
     * Each invoke constructs a new implementation; the definition parameters play no part.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): CartUploadsInteractor = CartUploadsInteractorImpl(scope.get<ProductUploadRepository>())
}

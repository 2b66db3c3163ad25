/*
 * Creates the single print settings reader for Koin as a GetSinglePrintSettingsInteractor backed
 * by the product settings repository from the calling scope.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.singleprint.GetSinglePrintSettings
import com.galtedor.domain.interactor.singleprint.GetSinglePrintSettingsInteractor
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SinglePrintSettingsDefinition : (@ParameterName("scope") Scope, @ParameterName("parameters") DefinitionParameters) -> GetSinglePrintSettings {
    /**
     * The repository is passed as a named argument, so it binds by name and not by position in the
     * constructor.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): GetSinglePrintSettings = GetSinglePrintSettingsInteractor(
        repository = scope.get<ProductSettingsRepository>(),
    )
}

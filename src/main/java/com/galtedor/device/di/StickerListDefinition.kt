/*
 * Builds the sticker list interactor for Koin by passing the product settings repository from the
 * calling scope to StickerListInteractorImpl.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.sticker.StickerListInteractor
import com.galtedor.domain.interactor.sticker.StickerListInteractorImpl
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StickerListDefinition : (@ParameterName("scope") Scope, @ParameterName("parameters") DefinitionParameters) -> StickerListInteractor {
    /**
     * Each invoke creates a new instance and ignores the definition parameters.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): StickerListInteractor = StickerListInteractorImpl(
        scope.get<ProductSettingsRepository>(),
    )
}

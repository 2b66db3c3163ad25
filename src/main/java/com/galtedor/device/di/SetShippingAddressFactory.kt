/*
 * Assembles SetShippingAddressInteractor as a SetShippingAddressUseCase from five scope-resolved
 * collaborators: the local products and settings repositories, the remote settings repository,
 * UserSettings and a PriceCalculator. Every lookup uses a null qualifier and null parameters, so
 * each type needs a default definition in the Koin graph.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.cart.SetShippingAddressInteractor
import com.galtedor.domain.interactor.cart.SetShippingAddressUseCase
import com.galtedor.domain.price.PriceCalculator
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.domain.repository.galtedor.RemoteSettingsRepository
import com.galtedor.domain.settings.UserSettings
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SetShippingAddressFactory : Function2<Scope, DefinitionParameters, SetShippingAddressInteractor> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SetShippingAddressInteractor {
        // If any of these types cannot be resolved, Koin fails while building the use case and no
        // instance is returned.
        return SetShippingAddressUseCase(
            localProductsRepository = scope.get(LocalProductsRepository::class, null, null),
            localSettingsRepository = scope.get(ProductSettingsRepository::class, null, null),
            remoteSettingsRepository = scope.get(RemoteSettingsRepository::class, null, null),
            applicationSettings = scope.get(UserSettings::class, null, null),
            priceCalculator = scope.get(PriceCalculator::class, null, null)
        )
    }
}

/*
 * Koin definition that builds the shipping-fees interactor from the product settings repository,
 * not the local products repository.
 */
package com.galtedor.device.di

import com.galtedor.domain.interactor.settings.shipping.ShippingFeesInteractor
import com.galtedor.domain.interactor.settings.shipping.ShippingFeesInteractorImpl
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ShippingFeesFactory : Lambda<ShippingFeesInteractor>(2),
    Function2<Scope, DefinitionParameters, ShippingFeesInteractor> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ShippingFeesInteractor {
        // Resolved by type from the default binding, so Koin throws if no
        // ProductSettingsRepository is registered.
        return ShippingFeesInteractorImpl(
            scope.get<ProductSettingsRepository>(null, null)
        )
    }

    companion object {
        /**
         * Shared stateless instance of the factory.
         */
        val instance = ShippingFeesFactory()
    }
}
